// Stand-in for the map wrapper SDK's com.coloros.maplib.plugin.IPlugin: the entry the map plugin
// implements; it runs a named method of one of its objects.
package com.coloros.maplib.plugin;

public interface IPlugin {

    Object invokePluginMethod(Object target, String methodName, Object[] args) throws Exception;
}
