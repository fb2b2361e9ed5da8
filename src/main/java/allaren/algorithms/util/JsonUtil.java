package allaren.algorithms.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import allaren.algorithms.common.Pair;

/**
 * JSON utility class based on gson
 *<br>
 *
 *unify the way to convert objects to json and to convert json to objects,
 *using one shared Gson object
 * 
 *{@code JsonObject jo=new JsonObject();
 *jo.add("key",JsonUtil.toJsonElement(the converted object));
 *jo.toString(); //just get json string
 *}
 * */
public class JsonUtil
{	
	/**
	 * One Gson instance shared by every method here; Gson is thread-safe, so concurrent callers
	 * can use it.
	 */
	final static Gson gson=new Gson();
	public static String toJson(Object obj)
	{
		
		return gson.toJson(obj);
	}
	/**
	 * 
	 * convert json object to json string.
	 */
	public static String toJson(JsonObject obj)
	{
		return gson.toJson(obj);
	}
	
	public static JsonElement toJsonElement(Object obj)
	{
		return gson.toJsonTree(obj);
	}
	
	public static <T> T fromJson(String json,Class<T> classOfT)
	{
		return gson.fromJson(json,classOfT);
	}
	
	public static void main(String[] args)
	{
		Integer i=5;
		String json=toJson(i);
		Integer j=fromJson(json,Integer.class);
		// This assert is only checked when the JVM runs with -ea.
		assert(i==j);
		
		JsonObject jo=new JsonObject();
		jo.add("p", new JsonPrimitive(100));
	
		
		System.out.println(jo.toString());
		System.out.println(new Gson().toJson(jo));
		
		JsonElement obj=new Gson().toJsonTree(new byte[2]);
		System.out.println(obj);
		
		Integer[] is=new Integer[1024];
		
		JsonArray ja=new JsonArray();
		
		// Assigning to value changes only the loop variable, so the array stays all null while
		// each of the 1024 objects gets {"a":100}.
		for(Integer value:is)
		{
			value=100;
			JsonObject jt=new JsonObject();
			
			jt.add("a",new JsonPrimitive(value));
			ja.add(jt);
		}
		
		System.out.println(ja);
		
		System.out.println(toJson(new ByteHolder()));
		Pair<String,String> p=new Pair<>("1","2");
		JsonObject obj1=new JsonObject();
		// Key and value are added by hand, so the output is {"key":"1","value":"2"} whatever
		// Pair's own field names are.
		obj1.add("key", gson.toJsonTree(p.getKey()));
		obj1.add("value", gson.toJsonTree(p.getValue()));
		System.out.println(obj1.toString());
	}
	
}
