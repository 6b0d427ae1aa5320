package app.adapter;

import java.lang.reflect.Method;

/**
 * 方法调用.
 */
public class MethodInvoker {

  /**
   * 通过反射调用方法，异常时打印堆栈.
   *
   * @param method 方法名
   * @param invokee 被调用的对象
   * @param parameterClasses 参数类型
   * @param parameters 参数
   */
  public static void invoke(String method, Object invokee, Class<?>[] parameterClasses,
      Object[] parameters) {
    Class<?> invokeeClass = invokee.getClass();
    try {
      // getMethod finds only public methods whose parameter types match exactly.
      Method m = invokeeClass.getMethod(method, parameterClasses);
      m.invoke(invokee, parameters);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
