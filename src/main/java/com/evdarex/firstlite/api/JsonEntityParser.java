/*
 * Converts a JSON object string into an instance of the given class with Gson, and returns null
 * instead of throwing when any step fails.
 */
package com.evdarex.firstlite.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evdarex.firstlite.utils.log.Logger;

/**
 * JSON实体转换工具
 *
 */
public class JsonEntityParser< T >
{
    public T parse( Class< T > classType, String jsonStr )
    {
        T entity;
        try
        {
            // Input must be a JSON object; an array or a primitive makes getAsJsonObject throw,
            // which lands in the catch.
            JsonObject jsonObject = new JsonParser().parse( jsonStr ).getAsJsonObject();
            Gson gson = new Gson();
            entity = gson.fromJson( jsonObject, classType );
        }
        catch( Exception e )
        {
            entity = null;
            Logger.debug( "entity is bad" + "conversion ", "--" );
        }
        return entity;
    }
}
