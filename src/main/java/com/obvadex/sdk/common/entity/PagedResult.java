/*
 * Holds one page of a list response that Gson parses: the record total, a next-page flag, the last
 * item's id and the items. parse builds a ParameterizedType of PagedResult over the given element
 * class, so Gson knows which class to build for each entry of list.
 */
package com.obvadex.sdk.common.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class PagedResult<M>
{
	@SerializedName("total")
	private int total;		// 已有多少条记录
	@SerializedName("hasnext")
	private int hasNext;	// 后面是否还有
	@SerializedName("lastid")
	private String lastId;
	@SerializedName("list")
	private List<M> list;

	/**
	 * 解析泛型Json
	 */
	public static PagedResult parse(String jsonData, Class clazz) {
		// The element class is passed in at runtime because erasure leaves M unknown to Gson; with
		// clazz = Foo.class the type reads as PagedResult<Foo>.
		final Type type = newParameterizedType(PagedResult.class, clazz);
		return new Gson().fromJson(jsonData, type);
	}


	public int getTotal() {
		return total;
	}


	public int getHasNext() {
		return hasNext;
	}


	public List<M> getList() {
		return list;
	}

	public String getLastId() {
		return lastId;
	}

	/**
	 * 构建参数化类型
	 * @param raw   the Class of this parameterized type
	 * @param args  the class of the elements in the parameter type
	 */
	static ParameterizedType newParameterizedType(final Class raw,final Type... args) {
		return new ParameterizedType() {
			@Override
			public Type[] getActualTypeArguments()
			{
				return args;
			}

			@Override
			public Type getOwnerType()
			{
				// A null owner marks a top-level type, which PagedResult is.
				return null;
			}

			@Override
			public Type getRawType()
			{
				return raw;
			}
		};
	}

}
