package com.taldatec.net.http.test.protocol;

/**
 * Test data of the "hello" http command, e.g. dataContent={"name":"a","age":1}.
 */
public class People {

	private String name;
	private int age;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
