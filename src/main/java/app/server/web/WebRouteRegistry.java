/*
 * Builds the route table for the local AndServer: two mappings, each with its paths, accepted
 * methods, consumed content type and CORS settings, paired with a handler. POST and OPTIONS on
 * /file/upload go to Base64ImageHandler, and GET and OPTIONS on /file/upload/getAvatar go to
 * AvatarRequestHandler. Both handlers receive the same InterfaceConfig, which getHost also
 * returns, and the framework reads the table through getMappingMap.
 */
package app.server.web;

import com.yanzhenjie.andserver.framework.mapping.Mime;
import com.yanzhenjie.andserver.http.HttpMethod;

import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WebRouteRegistry extends MappingAdapter {
    /**
     * Both fields are created by field initializers, which run before the constructor body, so
     * they are ready when the routes below are built.
     */
    public InterfaceConfig config = new InterfaceConfig();
    /**
     * LinkedHashMap keeps insertion order, so the upload route comes before the avatar route when
     * the framework iterates the map.
     */
    public Map<Mapping, RequestHandler> handlers = new LinkedHashMap<>();

    public WebRouteRegistry() {
        // 接口1： "/file/upload/"
        Mapping uploadMapping = new Mapping();
        Path uploadPaths = new Path();
        // Both the slash-terminated and the bare form are registered so that either request path
        // matches.
        String path = "/file/upload/";
        uploadPaths.addRule(path);
        String path1 = "/file/upload";
        uploadPaths.addRule(path1);
        uploadMapping.setPath(uploadPaths);
        Method uploadMethods = new Method();
        HttpMethod post = HttpMethod.reverse("POST");
        uploadMethods.getRuleList().add(post);
        HttpMethod options = HttpMethod.reverse("OPTIONS");
        uploadMethods.getRuleList().add(options);
        uploadMapping.setMethod(uploadMethods);
        // This route declares that it consumes form-urlencoded bodies.
        Mime mime = new Mime();
        String type = "application/x-www-form-urlencoded";
        mime.addRule(type);
        uploadMapping.setConsume(mime);
        Addition uploadAddition = new Addition();
        CrossOrigin uploadCrossOrigin = new CrossOrigin();
        // Empty origin, header, exposed-header and method arrays are set with credentials allowed
        // and an 1800-second (30-minute) max age; the framework's CrossOrigin handling decides
        // what the empty arrays mean.
        String[] strings = new String[0];
        uploadCrossOrigin.setOrigins(strings);
        String[] strings2 = new String[0];
        uploadCrossOrigin.setAllowedHeaders(strings2);
        String[] strings3 = new String[0];
        uploadCrossOrigin.setExposedHeaders(strings3);
        HttpMethod[] methods = new HttpMethod[0];
        uploadCrossOrigin.setMethods(methods);
        boolean enabled = true;
        uploadCrossOrigin.setAllowCredentials(enabled);
        long value = 1800;
        uploadCrossOrigin.setMaxAge(value);
        Base64ImageHandler handler = new Base64ImageHandler(config, uploadMapping, uploadAddition, uploadCrossOrigin);
        handlers.put(uploadMapping, handler);

        // 接口2: "/file/upload/getAvatar"
        Mapping avatarMapping = new Mapping();
        Path avatarPaths = new Path();
        // This path is a separate route under /file/upload, and it allows GET where the upload
        // route allows POST.
        String path2 = "/file/upload/getAvatar";
        avatarPaths.addRule(path2);
        String path3 = "/file/upload/getAvatar/";
        avatarPaths.addRule(path3);
        avatarMapping.setPath(avatarPaths);
        Method avatarMethods = new Method();

        HttpMethod get = HttpMethod.reverse("GET");
        avatarMethods.getRuleList().add(get);
        HttpMethod options2 = HttpMethod.reverse("OPTIONS");
        avatarMethods.getRuleList().add(options2);
        avatarMapping.setMethod(avatarMethods);
        Mime mime2 = new Mime();
        String type2 = "application/x-www-form-urlencoded";
        mime2.addRule(type2);
        avatarMapping.setConsume(mime2);
        Addition avatarAddition = new Addition();
        CrossOrigin avatarCrossOrigin = new CrossOrigin();
        String[] strings4 = new String[0];
        avatarCrossOrigin.setOrigins(strings4);
        String[] strings5 = new String[0];
        avatarCrossOrigin.setAllowedHeaders(strings5);
        String[] strings6 = new String[0];
        avatarCrossOrigin.setExposedHeaders(strings6);
        HttpMethod[] methods4 = new HttpMethod[0];
        avatarCrossOrigin.setMethods(methods4);
        boolean enabled2 = true;
        avatarCrossOrigin.setAllowCredentials(enabled2);
        long value3 = 1800;
        avatarCrossOrigin.setMaxAge(value3);
        // This handler shares config with the upload handler; AvatarRequestHandler casts this
        // owner back to InterfaceConfig.
        AvatarRequestHandler handler2 = new AvatarRequestHandler(config, avatarMapping, avatarAddition, avatarCrossOrigin);
        handlers.put(avatarMapping, handler2);

    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        // Returns the live map, not a copy.
        return handlers;
    }

    @Override
    protected Object getHost() {
        // The same InterfaceConfig that each handler receives as its owner.
        return config;
    }

}
