/*
 * Supplies HTML and CSS fragments that are concatenated into a full page, plus maps of emoticon
 * drawables and texts. The page strings fit together in only one order: htmlHeadOpen,
 * styleTagOpen, one article CSS block (each one closes the style tag itself), one body head (each
 * one closes head and opens body with a div whose id is tempdiv), the content, then htmlClosing,
 * whose final tags close that div, the body and the document. The emoji getters build new maps on
 * every call and share no state.
 */
package com.app.micaihu.config;

import com.app.micaihu.R;

import java.util.HashMap;
import java.util.Map;

public class HtmlTemplates {
    /**
     * The three article stylesheets differ only in paragraph text color (#464646, #666666,
     * #777777); images span the full width and are set to block so each one sits on its own line.
     */
    public static final String lightArticleCss = "p {color:#464646;margin-bottom:20px;} img{margin:0px 0px 0px 0px;padding:2px;width:100%;} p img{display:block;}p img:before{content:' ';display:table;}</style>";
    public static final String midArticleCss = "p {color:#666666;margin-bottom:20px;} img{margin:0px 0px 0px 0px;padding:2px;width:100%;} p img{display:block;}p img:before{content:' ';display:table;}</style>";
    public static final String greyArticleCss = "p {color:#777777;margin-bottom:20px;} img{margin:0px 0px 0px 0px;padding:2px;width:100%;} p img{display:block;}p img:before{content:' ';display:table;}</style>";
    /**
     * After a 40 ms delay, injects zepto.min.js from the app's bundled assets, and only in its
     * onload handler injects lazyload.js, so lazyload runs after zepto is available. It has no
     * closing tags, unlike htmlClosing.
     */
    public static final String zeptoLoaderScript = "<script type=\"text/javascript\"> setTimeout(function () {\n        var zepto = document.createElement('script');\n        zepto.setAttribute('type', \"text/javascript\");\n        zepto.setAttribute('charset', \"utf-8\");\n        zepto.setAttribute('src', \"file:///android_asset/js/zepto.min.js\");\n        document.body.appendChild(zepto);\n        zepto.onload = function () {\n            var lazyload = document.createElement('script');\n            lazyload.setAttribute('type', \"text/javascript\");\n            lazyload.setAttribute('charset', \"utf-8\");\n            lazyload.setAttribute('src', \"file:///android_asset/js/lazyload.js\");\n            document.body.appendChild(lazyload);\n        };\n    }, 40);\n</script>\n";
    /**
     * The same loader script as zeptoLoaderScript followed by the tags that end the page;
     * appending both strings would inject the scripts twice.
     */
    public static final String htmlClosing = "<script type=\"text/javascript\"> setTimeout(function () {\n        var zepto = document.createElement('script');\n        zepto.setAttribute('type', \"text/javascript\");\n        zepto.setAttribute('charset', \"utf-8\");\n        zepto.setAttribute('src', \"file:///android_asset/js/zepto.min.js\");\n        document.body.appendChild(zepto);\n        zepto.onload = function () {\n            var lazyload = document.createElement('script');\n            lazyload.setAttribute('type', \"text/javascript\");\n            lazyload.setAttribute('charset', \"utf-8\");\n            lazyload.setAttribute('src', \"file:///android_asset/js/lazyload.js\");\n            document.body.appendChild(lazyload);\n        };\n    }, 40);\n</script>\n</div></body></html>";
    public static final String styleTagOpen = "<style>";
    public static final String htmlHeadOpen = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">";
    /**
     * The body heads all set margin 0 and 14 px padding and differ only in background: #252525,
     * #ffffff and #fafafa. bodyDarkHeadAlt repeats bodyDarkHead exactly.
     */
    public static final String bodyDarkHead = "</head><body style='margin:0px;background:#252525;padding:14px;'><div id=\"tempdiv\">";
    public static final String bodyWhiteHead = "</head><body style='margin:0px;background:#ffffff;padding:14px;'><div id=\"tempdiv\">";
    public static final String bodyLightHead = "</head><body style='margin:0px;background:#fafafa;padding:14px;'><div id=\"tempdiv\">";
    public static final String bodyDarkHeadAlt = "</head><body style='margin:0px;background:#252525;padding:14px;'><div id=\"tempdiv\">";

    /**
     * Builds a new HashMap on each call, so a caller may change the result without affecting other
     * callers; it puts the drawables mc_001 through mc_010.
     */
    public static Map<String, Integer> getEmojiIconsGroup1() {
        Map<String, Integer> map = new HashMap<>();
        map.put("", R.drawable.mc_001);
        map.put("", R.drawable.mc_002);
        map.put("", R.drawable.mc_003);
        map.put("", R.drawable.mc_004);
        map.put("", R.drawable.mc_005);
        map.put("", R.drawable.mc_006);
        map.put("", R.drawable.mc_007);
        map.put("", R.drawable.mc_008);
        map.put("", R.drawable.mc_009);
        map.put("", R.drawable.mc_010);
        return map;
    }

    /**
     * Text counterpart of getEmojiIconsGroup1, also rebuilt on every call.
     */
    public static Map<String, String> getEmojiTextsGroup1() {
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        return map;
    }

    /**
     * Same construction as group 1, with the drawables mc_011 through mc_020.
     */
    public static Map<String, Integer> getEmojiIconsGroup2() {
        Map<String, Integer> map = new HashMap<>();
        map.put("", R.drawable.mc_011);
        map.put("", R.drawable.mc_012);
        map.put("", R.drawable.mc_013);
        map.put("", R.drawable.mc_014);
        map.put("", R.drawable.mc_015);
        map.put("", R.drawable.mc_016);
        map.put("", R.drawable.mc_017);
        map.put("", R.drawable.mc_018);
        map.put("", R.drawable.mc_019);
        map.put("", R.drawable.mc_020);
        return map;
    }

    /**
     * Text counterpart of getEmojiIconsGroup2, rebuilt on every call.
     */
    public static Map<String, String> getEmojiTextsGroup2() {
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        map.put("", "");
        return map;
    }
}
