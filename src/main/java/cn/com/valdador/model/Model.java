package cn.com.valdador.model;

/**
 * The property is read once when the class loads; changing it later has no effect.
 */
public class Model {
    // 服务器基地址, MyPost 在其后接上路径; a setting (system property valdador.httpurl), this machine by default
    public static String HTTPURL = System.getProperty("valdador.httpurl", "http://localhost:8080/");
}
