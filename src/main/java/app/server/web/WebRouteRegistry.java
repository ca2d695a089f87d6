package app.server.web;

import com.yanzhenjie.andserver.framework.mapping.Mime;
import com.yanzhenjie.andserver.http.HttpMethod;

import g.s.a.g.j.f;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WebRouteRegistry extends g.s.a.g.j.b {
    public InterfaceConfig config = new InterfaceConfig();
    public Map<g.s.a.g.k.b, f> handlers = new LinkedHashMap<>();

    public WebRouteRegistry() {
        // 接口1： "/file/upload/"
        g.s.a.g.k.b uploadMapping = new g.s.a.g.k.b();
        g.s.a.g.k.d uploadPaths = new g.s.a.g.k.d();
        String path = "/file/upload/";
        uploadPaths.a(path);
        String path1 = "/file/upload";
        uploadPaths.a(path1);
        uploadMapping.a = uploadPaths;
        g.s.a.g.k.c uploadMethods = new g.s.a.g.k.c();
        HttpMethod post = HttpMethod.reverse("POST");
        uploadMethods.a.add(post);
        HttpMethod options = HttpMethod.reverse("OPTIONS");
        uploadMethods.a.add(options);
        uploadMapping.b = uploadMethods;
        Mime mime = new Mime();
        String type = "application/x-www-form-urlencoded";
        mime.a(type);
        uploadMapping.c = mime;
        g.s.a.g.k.a uploadAddition = new g.s.a.g.k.a();
        g.s.a.g.i.a uploadCrossOrigin = new g.s.a.g.i.a();
        String[] strings = new String[0];
        uploadCrossOrigin.a = strings;
        String[] strings2 = new String[0];
        uploadCrossOrigin.b = strings2;
        String[] strings3 = new String[0];
        uploadCrossOrigin.c = strings3;
        HttpMethod[] methods = new HttpMethod[0];
        uploadCrossOrigin.d = methods;
        boolean enabled = true;
        uploadCrossOrigin.e = enabled;
        long value = 1800;
        uploadCrossOrigin.f = value;
        Base64ImageHandler handler = new Base64ImageHandler(config, uploadMapping, uploadAddition, uploadCrossOrigin);
        handlers.put(uploadMapping, handler);

        // 接口2: "/file/upload/getAvatar"
        g.s.a.g.k.b avatarMapping = new g.s.a.g.k.b();
        g.s.a.g.k.d avatarPaths = new g.s.a.g.k.d();
        String path2 = "/file/upload/getAvatar";
        avatarPaths.a(path2);
        String path3 = "/file/upload/getAvatar/";
        avatarPaths.a(path3);
        avatarMapping.a = avatarPaths;
        g.s.a.g.k.c avatarMethods = new g.s.a.g.k.c();

        HttpMethod get = HttpMethod.reverse("GET");
        avatarMethods.a.add(get);
        HttpMethod options2 = HttpMethod.reverse("OPTIONS");
        avatarMethods.a.add(options2);
        avatarMapping.b = avatarMethods;
        Mime mime2 = new Mime();
        String type2 = "application/x-www-form-urlencoded";
        mime2.a(type2);
        avatarMapping.c = mime2;
        g.s.a.g.k.a avatarAddition = new g.s.a.g.k.a();
        g.s.a.g.i.a avatarCrossOrigin = new g.s.a.g.i.a();
        String[] strings4 = new String[0];
        avatarCrossOrigin.a = strings4;
        String[] strings5 = new String[0];
        avatarCrossOrigin.b = strings5;
        String[] strings6 = new String[0];
        avatarCrossOrigin.c = strings6;
        HttpMethod[] methods4 = new HttpMethod[0];
        avatarCrossOrigin.d = methods4;
        boolean enabled2 = true;
        avatarCrossOrigin.e = enabled2;
        long value3 = 1800;
        avatarCrossOrigin.f = value3;
        AvatarRequestHandler handler2 = new AvatarRequestHandler(config, avatarMapping, avatarAddition, avatarCrossOrigin);
        handlers.put(avatarMapping, handler2);

    }

}
