/*
 * Content whose author can be followed, with a follow state that can be read and written.
 */
package com.app.micaihu.bean.speak;

/**
 * 可关注其作者的内容
 */
public interface IAttUser extends IBaseUserInteractive {

    /**
     * 关注状态："0" 未关注，"1" 已关注，"2" 互相关注
     */
    public String getIAttType();

    public void setIAttType(String type);
}
