/*
 * Shared owner object for the local web routes; its interfaceName labels handler log entries.
 */
package app.server.web;

public class InterfaceConfig {
    // 接口请求名称
    public String interfaceName = "LocalInterface";

}
