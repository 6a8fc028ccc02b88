/* Lazy image loading for the article pages (config/HtmlTemplates, custom/view/web/CustomWebView):
   each <img class="lazy" data-original="URL"> shows the placeholder until it scrolls into view,
   then loads URL. Loaded after zepto. */
(function ($) {
    function load() {
        var bottom = $(window).scrollTop() + $(window).height() + 200;
        $('img.lazy').each(function () {
            var img = $(this);
            if (img.offset().top <= bottom) {
                img.attr('src', img.attr('data-original')).removeClass('lazy');
            }
        });
    }
    $(window).on('scroll resize', load);
    load();
})(Zepto);
