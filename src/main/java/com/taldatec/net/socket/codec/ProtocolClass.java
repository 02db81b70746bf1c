/*
 * Marks message object fields at runtime, with value giving the protocol class that the field
 * corresponds to.
 */
package com.taldatec.net.socket.codec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/***
 * 注解，修饰消息的对象成员变量，value 为该成员对应的协议类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtocolClass {

	public abstract Class<?> value();
}
