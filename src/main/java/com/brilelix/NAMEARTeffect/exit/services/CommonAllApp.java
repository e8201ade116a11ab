/*
 * Holds one promoted app parsed by SettingService.getApps: its name, package name and icon string,
 * set in the constructor and exposed only through getters.
 */
package com.brilelix.NAMEARTeffect.exit.services;

public class CommonAllApp {

    String AppName;
    String PackageName;
    String Icon;

    public CommonAllApp(String AppName, String PackageName, String Icon) {
        this.AppName = AppName;
        this.PackageName = PackageName;
        this.Icon = Icon;
    }

    public String getAppName() {
        return AppName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getIcon() {
        return Icon;
    }
}
