/*
 * A TypeToken subclass that captures List<MessageSwitchBean> so Gson can deserialize that generic
 * list type.
 */
package app.device.service;

import com.xj.inxfit.bean.MessageSwitchBean;
import com.xj.inxfit.device.service.NotifyService;

import java.util.List;

public class WeatherListTypeToken extends com.google.gson.reflect.TypeToken<List<MessageSwitchBean>> {
    public WeatherListTypeToken(NotifyService service) {
    }
}
