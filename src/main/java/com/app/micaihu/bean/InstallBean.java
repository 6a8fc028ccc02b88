/*
 * Holds one package name that subclasses can also reach directly as a protected field.
 */
package com.app.micaihu.bean;

/**
 * 可安装应用的基类：子类按包名判断与打开应用
 */
public class InstallBean {

    protected String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
