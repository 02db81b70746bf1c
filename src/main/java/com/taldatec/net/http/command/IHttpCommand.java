package com.taldatec.net.http.command;

public interface IHttpCommand<T> {
    /**
     * 处理请求
     * @param t
     * @return
     */
    String handlerRequest(T t);


}
