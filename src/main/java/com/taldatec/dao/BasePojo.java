package com.taldatec.dao;

/**
 * Game object wrapping the bean that is stored for it. A dissociated pojo is not saved by the
 * providers.
 */
public class BasePojo<T extends BaseBean> {

	private T bean;

	private volatile boolean dissociate;

	@SuppressWarnings("unchecked")
	public BasePojo(BaseBean bean) {
		this.bean = (T) bean;
	}

	public T getBean() {
		return bean;
	}

	public boolean isDissociate() {
		return dissociate;
	}

	public void setDissociate(boolean dissociate) {
		this.dissociate = dissociate;
	}

	@Override
	public String toString() {
		return String.valueOf(bean);
	}

	/**
	 * Reads the in-memory state from the bean's stored bytes. A pojo kept wholly in its bean's
	 * plain fields has nothing to read.
	 */
	public void parse() {
	}

	/**
	 * Writes the in-memory state back into the bean's stored bytes; nothing for a pojo without any.
	 */
	public void build() {
	}
}
