/*
 * Fills a bean from a JSONObject by reflection. jsonToBean walks the class's declared fields and,
 * for each field whose name is a key, passes the value as text to setMethod. setMethod finds the
 * matching public setter and converts the text with a gen helper chosen by the field's type
 * string. Unparseable numbers become zero and unparseable dates become the epoch, because every
 * helper swallows its exception.
 */
package com.ralrorix.hankook.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class JsonUtil {

	private static final String TAG = JsonUtil.class.getSimpleName();

	public static <T> T jsonToBean(JSONObject jObj, Class<T> cls) {
		try {
			// The class needs a public no-argument constructor, and any reflection or JSON failure
			// makes the whole call return null. Inherited fields are not visited, and fields with
			// no matching key keep their default values.
			Object obj = cls.newInstance();
			Field[] fld = cls.getDeclaredFields();

			for (int i = 0; i < fld.length; i++) {
				if (jObj.has(fld[i].getName())) {
					obj = setMethod(fld[i].getName(),
							jObj.getString(fld[i].getName()), obj);
				}
			}

			return (T) obj;
		} catch (Exception ex) {
			LogUtil.log(TAG, ex.getMessage());
			return null;
		}
	}

	public static Object setMethod(String fieldName, String fieldValue,
			Object object) {
		String fieldType = "";
		if ("".equals(fieldName)) {
			return "";
		} else {
			Class clazz = object.getClass();
			try {
				// For an Integer field, toString gives "class java.lang.Integer", and removing
				// "class" leaves java.lang.Integer. Primitives such as int print without the
				// prefix.
				fieldType = clazz.getDeclaredField(fieldName).getGenericType()
						.toString().replaceAll("class", "").trim();
				// For a field called name, the lookup is for setName taking exactly the field's
				// declared type. A missing setter is caught below and leaves the object unchanged.
				Method m = clazz.getMethod("set"
						+ ToCapital(fieldName.substring(0, 1))
						+ fieldName.substring(1), (Class) clazz.getDeclaredField(
						fieldName).getGenericType());

				if ("int".equals(fieldType) || "java.lang.Integer".equals(fieldType))
					m.invoke(object, genInt(fieldValue));
				else if ("java.lang.Double".equals(fieldType))
					m.invoke(object, genDouble(fieldValue));
				else if ("java.lang.Float".equals(fieldType))
					m.invoke(object, genFloat(fieldValue));
				else if ("java.util.Date".equals(fieldType))
					m.invoke(object, genDate(fieldValue));
				else if ("java.lang.Short".equals(fieldType))
					m.invoke(object, genShort(fieldValue));
				else if ("java.lang.Long".equals(fieldType))
					m.invoke(object, genLong(fieldValue));
				else
					m.invoke(object, fieldValue);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return object;
	}

	public static String ToCapital(String inputString) {
		String result = "";
		try {
			result = inputString.toUpperCase(Locale.ENGLISH);
		} catch (Exception ex) {
		}
		return result;
	}

	// String,Date
	public static Date genDate(String sValue, String fmt) {
		Date dValue;
		try {
			if (null == fmt || fmt.trim().equals(""))
				fmt = "yyyy-MM-dd HH:mm:ss";

			SimpleDateFormat format = new SimpleDateFormat(fmt);
			dValue = format.parse(sValue);
		} catch (Exception E) {
			// Any parse failure, including null text, falls back to the epoch instead of throwing.
			dValue = new Date(0);
		}
		return dValue;
	}

	public static Date genDate(String sValue) {
		Date dValue;
		if (null == sValue || "".equals(sValue))
			dValue = new Date(0);
		else {
			dValue = genDate(sValue, "");
			// A failed full-pattern parse yields the epoch, whose year is 70, so the text is tried
			// again with the date-only pattern.
			if (dValue.getYear() == 70)
				dValue = genJustDate(sValue);
		}
		return dValue;
	}

	// string,double
	public static double genDouble(String sValue) {
		double fValue = 0;
		try {
			fValue = Double.parseDouble(sValue);
		} catch (Exception ex) {
		}
		return fValue;
	}

	// string,float
	public static float genFloat(String sValue) {
		float fValue = 0;
		try {
			fValue = Float.parseFloat(sValue);
		} catch (Exception ex) {
		}
		return fValue;
	}

	// string,int
	public static int genInt(String sValue) {
		int fValue = 0;
		try {
			fValue = Integer.parseInt(sValue);
		} catch (Exception ex) {
		}
		return fValue;
	}

	// string,date
	public static Date genJustDate(String sValue) {
		return genDate(sValue, "yyyy-MM-dd");
	}

	// date,long
	public static long genLong(Date dValue) {
		return (null == dValue) ? 0 : dValue.getTime();
	}

	// string,long
	public static long genLong(String sValue) {
		long lValue = 0;
		try {
			lValue = Long.parseLong(sValue);
		} catch (Exception ex) {
		}
		return lValue;
	}

	// string,short
	public static short genShort(String sValue) {
		short fValue = 0;
		try {
			fValue = Short.parseShort(sValue);
		} catch (Exception ex) {
		}
		return fValue;
	}
}
