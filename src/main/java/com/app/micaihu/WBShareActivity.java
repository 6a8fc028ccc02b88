/*
 * A subclass of v that adds no members and inherits all its behaviour.
 */
package com.app.micaihu;

import com.umeng.socialize.media.v;

public class WBShareActivity extends v {

}
