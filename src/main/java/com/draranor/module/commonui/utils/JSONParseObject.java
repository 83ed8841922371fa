package com.draranor.module.commonui.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

/**
 * JSON对象转换为内置对象的工具类<br><br>
 * 1，对简单类型 var 1: {} 的包装解析。<br>
 * 2，对复杂类型 var 2: {} 的包装解析。<br><br>
 * <p>注意：<br>
 * ，对象中的每个变量必须有具体的数据形<br><br>
 * 
 *
 * @param <Type>
 */
public class JSONParseObject<Type> {

	private Class<?> clazz  ;
	private JSONArray jsonArr = null ;
	private JSONObject jsonObj = null ;
	private Type obj = null ;
	/**
	 * Accepts unsigned digits with an optional decimal part, such as "12" or "3.5". A sign or
	 * exponent does not match, and the field keeps its value.
	 */
	private static String reg = "[0-9]*(\\.)*[0-9]{1,}";// 正则表达式
	
	public JSONParseObject(Class<?> clazz ,  JSONArray jsonArr){
		this.clazz = clazz ;
		this.jsonArr = jsonArr ;
	}
	
	public JSONParseObject(Class<Type> clazz , JSONObject jsonObj){
		this.clazz = clazz ;
		this.jsonObj = jsonObj ;
	}
	
	/**
	 * Nested arrays and objects are walked recursively. Scalar array elements are skipped because
	 * they have no key to match a field.
	 */
	private void forEachJSONArray(JSONArray arr) throws InstantiationException, IllegalAccessException {
		if (arr != null){
			int len = arr.size() ;
			for (int i = 0; i < len; i++) {
				Object element = arr.get(i) ;
				if (element != null){
					if (element instanceof JSONArray) {
						forEachJSONArray((JSONArray)element) ;
					} else if(element instanceof JSONObject) {
						forEachNode((JSONObject)element) ;
					}
				}
			}
		}
	}
	
	/**
	 * 返回具体的实例对象
	 * @return
	 */
	public Type instance (){
		// Any exception stops the walk and is printed. Fields set before it keep their values.
		try {
			if (this.jsonArr != null) {
				forEachJSONArray(jsonArr) ;
			} else if (this.jsonObj != null) {
				forEachNode(jsonObj) ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when no scalar value was found, since the object is only created on the first field
		// fill.
		return this.obj ;
	}
	
	/**
	 * 遍历 一层的Node 节点，
	 * 如果是简单类型就直接赋值给参数，复杂类型，继续往下遍历
	 * @param json JSON 节点
	 */
	private void forEachNode(JSONObject json) throws InstantiationException, IllegalAccessException{
		if (json != null) {
			// Nesting is flattened. Every scalar at any depth is matched by key name against the
			// one target class, so a later key with the same name overwrites an earlier one.
			Set<Map.Entry<String, Object>> entrys = json.entrySet() ;
			for (Map.Entry<String, Object> entry: entrys) {
				Object value = entry.getValue() ;
				// Null values are skipped and leave the field unchanged.
				if (value != null){
					if (value instanceof JSONObject) {
						forEachNode((JSONObject)value) ;
					} else if (value instanceof JSONArray) {
						forEachJSONArray((JSONArray)value) ;
					} else {
						fillDataToField( entry.getKey() , entry.getValue()) ;
					}
				}
			} 
		}
	}
	
	/**
	 * 对相应类型的VO进行强制赋值
	 * @param key
	 * @param value
	 */
	private void fillDataToField (String key ,  Object value) throws InstantiationException, IllegalAccessException{ 
		// Created lazily through the no-arg constructor on the first scalar value. That one object
		// then collects all values.
		if (obj == null)  this.obj = (Type) this.clazz.newInstance() ;
		
		// Only fields declared on clazz itself are matched, not inherited ones.
		Field fs [] = this.clazz.getDeclaredFields() ;
		for (Field field : fs) {
			field.setAccessible(true) ;
			if (field.getName().equals(key))setDataWithType (field ,obj, value) ;
		}
	}
	
	/**
	 * 反射代理对象，通过给出的变量类型进行对应的值转换
	 * @param field	 反射类属性
	 * @param obj 对象
	 * @param value 值
	 * @throws NumberFormatException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	private void setDataWithType (Field field , Object obj, Object value)throws NumberFormatException, IllegalArgumentException, IllegalAccessException {
		String typeName = field.getType().getName() ;
		String str = value.toString() ;
		
		// Numeric fields are set only when the trimmed text matches reg. A decimal such as "3.5"
		// on an integer type throws NumberFormatException, which ends the walk in instance().
		if (typeName.equals("int")) {
			str = str.trim() ;
			if (str.matches(reg)) field.setInt( obj , Integer.valueOf(str));
		} else if (typeName.equals("double")){
			str = str.trim() ;
			if (str.matches(reg)) field.setDouble( obj , Double.valueOf(str)) ;
		} else if (typeName.equals("float")){
			str = str.trim() ;
			if (str.matches(reg)) field.setFloat( obj , Float.valueOf(str)) ;
		} else if (typeName.equals("short")){
			str = str.trim() ;
			if (str.matches(reg)) field.setShort( obj , Short.valueOf(str)) ;
		} else if (typeName.equals("byte")){
			str = str.trim() ;
			if (str.matches(reg)) field.setByte( obj, Byte.valueOf( str)) ;
		} else if (typeName.equals("boolean")){
			str = str.trim() ;
			// Accepts true or false in any letter case. Boolean.valueOf also ignores case.
			if (str.toLowerCase().matches("true") || str.toLowerCase().matches("false"))field.setBoolean( obj , Boolean.valueOf( str)) ;
		} else if (typeName.equals("long")){
			str = str.trim() ;
			if (str.matches(reg)) field.setLong(obj , Long.valueOf(str)) ;
		} else if (typeName.equals("char")){
			str = str.trim() ;
			if (str.length() == 1) field.setChar( obj , str.charAt(0)) ;
		} else if (typeName.equals("java.lang.Object")) {
			field.set( obj , value) ;
		} else if (typeName.equals("java.lang.String")){ 
			field.set( obj , str) ;
		} else if (typeName.equals("java.lang.Integer")){ 
			str = str.trim() ;
			if (str.matches(reg)) field.set( obj , Integer.valueOf(str)) ;
		} else if (typeName.equals("java.lang.Double")){ 
			str = str.trim() ;
			if (str.matches(reg)) field.set( obj , Double.valueOf(str)) ;
		} else if (typeName.equals("java.lang.Long")){ 
			str = str.trim() ;
			if (str.matches(reg)) field.set( obj ,  Long.valueOf(str)) ;
		}else if (typeName.equals("java.lang.Boolean")){ 
			str = str.trim() ;
			if (str.toLowerCase().matches("true") || str.toLowerCase().matches("false"))field.set( obj ,  Boolean.valueOf( str)) ;
		}else if (typeName.equals("java.lang.Float")){ 
			str = str.trim() ;
			if (str.matches(reg)) field.set( obj ,  Float.valueOf( str)) ;
		}else if (typeName.equals("java.lang.Short")){ 
			str = str.trim() ;
			if (str.matches(reg)) field.set( obj ,  Short.valueOf( str)) ;
		}else if (typeName.equals("java.lang.Character")){ 
			if ( str.length()==1) field.set( obj , value.toString().charAt(0)) ;
		}else if (typeName.equals("java.lang.Byte")){ 
			str = str.trim() ;
			if (str.matches(reg)) field.set( obj , Byte.valueOf( str)) ;
		} else field.set( obj , value) ;
	}
	
	/**
	 * Uses the raw constructor, so the element type of the result is unchecked.
	 */
	public static JSONParseObject<?> create (Class<?> clazz , JSONObject jsonObj) { return new JSONParseObject(clazz, jsonObj); }
	
	public static JSONParseObject<?> create (Class<?> clazz , JSONArray jsonArr) { return new JSONParseObject(clazz, jsonArr); }

}
