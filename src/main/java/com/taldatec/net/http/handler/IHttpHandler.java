/*
 * Routes an HTTP request to a Spring command bean named by the request context, parses the
 * dataContent parameter as JSON into the type argument that command declares, and returns the
 * command's string result as a text/plain body. The response code is 404 when the bean lookup
 * gives null, 400 when JSON parsing throws, and 200 otherwise. Exceptions thrown by the command
 * itself are not caught here.
 */
package com.taldatec.net.http.handler;

import com.alibaba.fastjson.JSON;
import com.taldatec.net.http.codec.HttpRequestMessage;
import com.taldatec.net.http.codec.HttpResponseMessage;
import com.taldatec.net.http.command.IHttpCommand;
import com.taldatec.net.util.SpringContextHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface IHttpHandler {
    static Logger logger = LoggerFactory.getLogger(IHttpHandler.class);

    @SuppressWarnings({"rawtypes","unchecked"})
    IHttpHandler DEFAULT_HTTP_HANDLER = new IHttpHandler(){

        public HttpResponseMessage handle(HttpRequestMessage request) {
            //获取访问的命名空间
            String commandName = request.getContext();
            //获取数据包
            String dataContent = request.getParameter("dataContent");
            logger.info("~~~~~~~~~~~~~~~接收http  commandName:" + commandName + "  dataContent:" + dataContent);
            //命令执行单元
            IHttpCommand httpCommand = SpringContextHolder.getBean(commandName,IHttpCommand.class);
            HttpResponseMessage response = new HttpResponseMessage();
            response.setContentType("text/plain");
            if(httpCommand!=null){
                // The type argument is read from the first interface the command's concrete class
                // declares, so that interface has to be a parameterized IHttpCommand for the casts
                // below to succeed; for Hello, which implements IHttpCommand<People>, dataClazz is
                // People.
                Type genType = httpCommand.getClass().getGenericInterfaces()[0];
                Class dataClazz = (Class) ((ParameterizedType) genType).getActualTypeArguments()[0];
                Object obj = null;
                try {
                    obj = JSON.parseObject(dataContent, dataClazz);
                } catch (Exception e) {
                    logger.error("接收http错误", e);
                    response.setResponseCode(400);
                    response.appendBody("data content error!!!");
                    return response;
                }
                String resultContent = httpCommand.handlerRequest(obj);
                response.setResponseCode(200);
                response.appendBody(resultContent);
            }else{
                response.setResponseCode(404);
                response.appendBody("no command error!!!");
            }
            return response;

        }

    };
    /**
     * 处理http请求返回
     * @param request
     * @return
     */
    HttpResponseMessage handle(HttpRequestMessage request);
}
