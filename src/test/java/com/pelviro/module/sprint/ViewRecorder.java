package com.pelviro.module.sprint;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A view for presenters under test: implements the given view interfaces and records each call.
 */
public class ViewRecorder {

    private final List<String> names = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T as(Class<T> type, Class<?>... more) {
        Class<?>[] types = new Class<?>[more.length + 1];
        types[0] = type;
        System.arraycopy(more, 0, types, 1, more.length);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), types, (proxy, method, arguments) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == arguments[0] : method.invoke(this, arguments);
            }
            synchronized (this) {
                names.add(method.getName());
                args.add(arguments);
            }
            return null;
        });
    }

    /** Arguments of the latest call of the method, after idling until it came. */
    public Object[] await(String method) {
        SprintTestCase.idleUntil(() -> called(method));
        synchronized (this) {
            return args.get(names.lastIndexOf(method));
        }
    }

    public synchronized boolean called(String method) {
        return names.contains(method);
    }
}
