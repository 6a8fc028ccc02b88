/*
 * Marks an interactive item that can also report the id of the topic it belongs to.
 */
package com.app.micaihu.bean.speak;

/**
 * 接口的使用，是实现这个接口的类有同样的方法，如 equals,toString方法,可以装在一个容器中。
 * 接口中的方法不能独立执行，必须用类创建实例  接口表明这个类有这样的方法，接口中没有构造器
 **/
public interface IAttNews extends IBaseUserInteractive {
    public String getITopicId();

}
