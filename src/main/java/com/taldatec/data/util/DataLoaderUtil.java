/*
 * Copies Lua table data into definition objects by reflection. readTable walks a top-level Lua
 * table and, for each entry whose value is a table, calls the manager overload of readObject with
 * the numeric key. That overload asks the manager for a definition object, fills it field by field
 * through the BaseDefData overload, and hands it to dataReceive. Failures are logged and reported
 * as false rather than thrown.
 */
package com.taldatec.data.util;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.BaseDefData;

import java.lang.reflect.Field;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataLoaderUtil {
	private static final Logger logger = LoggerFactory.getLogger(DataLoaderUtil.class);
	private static DataLoaderUtil singleton = new DataLoaderUtil();
	
	private DataLoaderUtil() {}
	public static DataLoaderUtil getInstance() {
		if (singleton == null) {
			singleton = new DataLoaderUtil();
		}
		return singleton;
	}

	/**
	 * 读取lua对象数据
	 * @param obj
	 * @param key
	 * @param L
	 * @param dataManager
	 * @return
	 */
	public boolean readObject(LuaObject obj, int key, LuaState L, AbstractDataManager dataManager)
	{
		try
		{
			// The object reaches dataReceive only after every field was read without an exception;
			// a failed read returns false before the manager sees it.
			BaseDefData defData = dataManager.getBaseDefData();
			if (!readObject(obj, key, L, defData))
			{
				return false;
			}
			dataManager.dataReceive(key, defData);
			return true;
		}
		catch (Exception e) 
		{
			logger.error("LuaObject(dataManager)读取出现异常：", e);
			return false;
		}
	}
	
	/**
	 * 读取lua表格中key对应的值
	 * @param obj
	 * @param key
	 * @param L
	 * @param defData
	 * @return
	 */
	public boolean readObject(LuaObject obj, int key, LuaState L, BaseDefData defData)
	{
		try
		{
			Class tClass = defData.getClass();
			// Only public fields are returned, including inherited public ones, and each is looked
			// up in the Lua table under its exact Java name.
			Field[] fields = tClass.getFields();
			for (Field field : fields)
			{
				field.setAccessible(true);
				// For primitives this string is the plain type name, such as int; for String
				// fields it reads class java.lang.String, which is why both spellings are compared
				// below.
				String typeName = field.getGenericType().toString();
				LuaObject luaObject =  obj.getField(field.getName());
				// A key missing from the Lua table leaves the field at its current value.
				if (luaObject.isNil())
				{
					continue;
				}
				else if (luaObject.isNumber())
				{
					// Lua numbers arrive as double and are narrowed by truncation toward zero, so
					// 3.9 becomes 3 and -2.5 becomes -2.
					if (typeName.equals("int"))
						field.set(defData, new Double(luaObject.getNumber()).intValue());
					else if (typeName.equals("byte"))
						field.set(defData, new Double(luaObject.getNumber()).byteValue());
					else if (typeName.equals("byte"))
						field.set(defData, new Double(luaObject.getNumber()).byteValue());
					else if (typeName.equals("long"))
						field.set(defData, new Double(luaObject.getNumber()).longValue());
					else if (typeName.equals("float"))
						field.set(defData, new Double(luaObject.getNumber()).floatValue());
					else if (typeName.equals("double"))
						field.set(defData, luaObject.getNumber());
					else if (field.getType().isEnum())
					{
						// Enum fields need a static valueOf(int) method on the enum type; the
						// integer Lua value is passed to it, and defData is ignored as the target
						// of a static call.
						field.set(defData, field.getType().getMethod("valueOf", int.class).invoke(defData, new Double(luaObject.getNumber()).intValue()));
					}
					else
					{
						System.err.println("137  Invalid value type: " + typeName + "   " + field.getName());
					}
				}
				else if (luaObject.isBoolean())
				{
					field.set(defData, luaObject.getBoolean());
				}
				else if (luaObject.isTable())
				{
					// Pushing the table lets LgetN and rawGetI address it at stack index -1.
					luaObject.push();
					
					if(field.getType().isArray())
					{
						typeName = field.getType().getComponentType().getName();
						if (typeName.equals("int"))
						{
							int[] result = new int[L.LgetN(-1)];
							for (int i = 0; i < L.LgetN(-1); i++)
							{
								// Lua arrays are 1-based, so element i + 1 fills slot i; each
								// pushed element is popped at once so the table stays at -1.
								L.rawGetI(-1, i + 1);
								result[i] = new Double(L.toNumber(-1)).intValue();
								L.pop(1);
							}
							field.set(defData, result);
						}
						else if (typeName.equals("short"))
						{
							short[] result = new short[L.LgetN(-1)];
							for (int i = 0; i < L.LgetN(-1); i++)
							{
								L.rawGetI(-1, i + 1);
								result[i] = new Double(L.toNumber(-1)).shortValue();
								L.pop(1);
							}
							field.set(defData, result);
						}
						else if (typeName.equals("float"))
						{
							float[] result = new float[L.LgetN(-1)];
							for (int i = 0; i < L.LgetN(-1); i++)
							{
								L.rawGetI(-1, i + 1);
								result[i] = new Double(L.toNumber(-1)).floatValue();
								L.pop(1);
							}
							field.set(defData, result);
						}
						else if (typeName.equals("double"))
						{
							double[] result = new double[L.LgetN(-1)];
							for (int i = 0; i < L.LgetN(-1); i++)
							{
								L.rawGetI(-1, i + 1);
								result[i] = L.toNumber(-1);
								L.pop(1);
							}
							field.set(defData, result);
						}
						else if (typeName.equals("class java.lang.String") || typeName.equals("java.lang.String")) 
						{
							String[] result = new String[L.LgetN(-1)];
							for (int i = 0; i < L.LgetN(-1); i++)
							{
								L.rawGetI(-1, i + 1);
								result[i] = L.toString(-1);
								L.pop(1);
							}
							field.set(defData, result);
						}
						else
						{
							System.err.println("201 Invalid value type: " + typeName);
						}
					}
					//必须pop，否则下次调用LgetN返回错误
					L.pop(1);
				}
				else if (luaObject.isString())
				{
					if (typeName.equals("class java.lang.String") || typeName.equals("java.lang.String")) 
					{
						field.set(defData, luaObject.getString());
					}
				}
				else
				{
					System.err.println("212 Invalid value type: " + field.getName() + "  " + luaObject.toString());
				}
			}
			// Unsupported types are only printed, so true can still mean the object is only partly
			// filled.
			return true;
		}
		catch (Exception e) 
		{
			logger.error("LuaObject(defData)读取出现异常：", e);
			return false;
		}
	}
	
	/**
	 * 读取lua配置文件表格数据
	 * @param L
	 * @param dataManager
	 * @return
	 */
	public boolean readTable(LuaState L, AbstractDataManager dataManager)
	{
		try
		{
			// The data table is expected at stack index 1.
			int type = L.type(1);
			if (type != LuaState.LUA_TTABLE.intValue())
			{
				return false;
			}
			Object key;
			int keyType, valueType;
			int idx = L.getTop();
			L.pushNil();
			// Each call to next pushes a key at -2 and its value at -1; popping only the value
			// keeps the key for the following call.
			while (L.next(idx) != 0)
			{
				keyType = L.type(-2);

				if (keyType == LuaState.LUA_TNUMBER.intValue())
				{
					key = L.toNumber(-2);
				}
				else if (keyType == LuaState.LUA_TSTRING.intValue())
				{
					key = L.toString(-2);
				}
				else
				{
					System.err.println("Invalid key type: " + keyType);
					return false;
				}
				
				valueType = L.type(-1);
				if (L.isNil(-1))
				{
					System.err.println("Value: nil");
					L.pop(1);
					continue;
				}
				else if (L.isBoolean(-1))
				{
					L.toBoolean(-1);
					L.pop(1);
					continue;
				}
				else if (L.isNumber(-1))
				{
					L.pop(1);
					continue;
				}
				else if (L.isString(-1))
				{
					L.pop(1);
					continue;
				}
				else if (L.isTable(-1))
				{
					LuaObject obj = L.getLuaObject(L.getTop());
					// A numeric key such as 3.0 becomes row ID 3. The result is not checked, so a
					// row that fails to read is skipped and the walk continues.
					readObject(obj, new Double(((Double)key).doubleValue()).intValue(), L, dataManager);
					L.pop(1);
				}
				else
				{
					System.err.println("Invalid value type: " + valueType);
					return false;
				}
			}
			//必须pop，否则下次调用LgetN返回错误
			L.pop(1);
			return true;
		}
		catch (Exception e) 
		{
			logger.error("readTable读取出现异常：", e);
			return false;
		}
	}
}
