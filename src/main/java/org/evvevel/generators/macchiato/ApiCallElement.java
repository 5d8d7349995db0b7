/*
 * Plain data holder that pairs an element kind from ApiCallElementType with a uuid string and its
 * BasicTypeInfo; the constructor stores all three public fields unchanged.
 */
package org.evvevel.generators.macchiato;

public class ApiCallElement {
	public enum ApiCallElementType {
		BASIC,
		ENUM_ARRAY,
		ARRAY,
		ARRAY_START,
		ARRAY_END,
		STRUCT_ARRAY_START,
		STRUCT_ARRAY_END,
		BYTEBUFFER,
		STRING,
		ENUM,
		STRUCT_START,
		STRUCT_END,
		UNKNOWN
	}
	
	public ApiCallElementType type;
	public String uuid;
	public BasicTypeInfo typeInfo;
	
	public ApiCallElement(ApiCallElementType type, String uuid, BasicTypeInfo typeInfo) {
		this.type=type;
		this.uuid=uuid;
		this.typeInfo=typeInfo;
	}
}
