/*
 * errors has no getter, so callers see it only in toString, which both subclasses shown override.
 */
package com.melmera.baike.model;

/**
 * 后台接口返回数据的公共部分：errors 为后台给出的错误信息，各 *Resp 在此之上加 data
 */
public class Response {

	private String errors;

	@Override
	public String toString() {
		return "Response [errors=" + errors + "]";
	}

}
