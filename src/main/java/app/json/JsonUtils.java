/*
 * Deserializes JSON strings into bean types with Gson. It builds generic target types at run time
 * from ParameterizedTypeImpl, so a caller passing only an element class gets a correctly typed
 * BaseBean, List or nested wrapper. Each parse call logs the raw input first and creates a fresh
 * Gson, so no state is shared between calls.
 */
package app.json;

import com.google.gson.Gson;
import com.garderel.hello.bean.json.BaseBean;
import com.garderel.hello.bean.json.PagingBean;

import app.util.Logger;

import java.lang.reflect.Type;
import java.util.List;

public abstract class JsonUtils {
    public static <T> BaseBean<T> parseBean(String json, Class<T> clazz) {
        // The full raw JSON is logged before parsing, so every payload passed to these methods
        // appears in the log output.
        Logger.e("PrintLog", json, "解析对象");
        return new Gson().fromJson(json, new ParameterizedTypeImpl(BaseBean.class, new Class[]{clazz}));
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        Logger.e("PrintLog", json, "解析对象");
        return new Gson().fromJson(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        Logger.e("PrintLog", json, "解析对象集合");
        // With plain List.class, erasure would hide the element class from Gson; the parameterized
        // type tells it to build elements of clazz.
        return new Gson().fromJson(json, new ParameterizedTypeImpl(List.class, new Class[]{clazz}));
    }

    public static <T> BaseBean<List<T>> parseBeanOfList(String json, Class<T> clazz) {
        Logger.e("PrintLog", json, "解析对象");
        // The types nest two deep, so for a clazz X the target is BaseBean<List<X>>.
        return new Gson().fromJson(json, new ParameterizedTypeImpl(BaseBean.class, new Type[]{new ParameterizedTypeImpl(List.class, new Class[]{clazz})}));
    }

    public static <T> BaseBean<PagingBean<T>> parsePagingBean(String json, Class<T> clazz) {
        Logger.e("PrintLog", json, "解析对象");
        return new Gson().fromJson(json, new ParameterizedTypeImpl(BaseBean.class, new Type[]{new ParameterizedTypeImpl(PagingBean.class, new Class[]{clazz})}));
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
