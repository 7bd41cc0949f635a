// Stand-in for the AppLovin SDK's configuration handed to the initialisation listener: carries nothing.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
