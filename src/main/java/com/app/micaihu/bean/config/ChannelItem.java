/*
 * Serializable channel entry that holds id, name, type id, order and selection state as public
 * fields with matching accessors.
 */
package com.app.micaihu.bean.config;

import java.io.Serializable;

public class ChannelItem implements Serializable {
	public Integer orderId;//顺序
	public Integer selected;//是否选中
	public String id;//id
	public String name;//类型名称
	public String typeid;//频道类型id

	/**
	 * Leaves every field null, including the Integer orderId and selected.
	 */
	public ChannelItem() {

	}

	public ChannelItem(String id, String name, int orderId, int selected,String typeid) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
		this.typeid = typeid;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Unboxes the Integer orderId, so it throws NullPointerException while orderId is null, as
	 * after the no-argument constructor.
	 */
	public int getOrderId() {
		return orderId;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
}
