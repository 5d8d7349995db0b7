/*
 * Plain data holder that pairs an element kind from ApiCallElementsType with a uuid string and a
 * BasicTypeInfoJS; the constructor stores all three public fields unchanged.
 */
package org.evvevel.generators.macchiato;

public class ApiCallElements {
	public enum ApiCallElementsType {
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
	
	public ApiCallElementsType type;
	public String uuid;
	public BasicTypeInfoJS typeInfo;
	
	public ApiCallElements(ApiCallElementsType type, String uuid, BasicTypeInfoJS typeInfo) {
		this.type=type;
		this.uuid=uuid;
		this.typeInfo=typeInfo;
	}
}
