/*
 * Describes the reflective type List<E> for an element class chosen at runtime, so code that asks
 * for a java.lang.reflect.Type can be given a list type whose element class is known only as a
 * Class value.
 */
package com.frank.ffmpeg.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ListParameterizedType implements ParameterizedType
{
    Class elementClass;

    public ListParameterizedType(Class elementClass)
    {
        this.elementClass = elementClass;
    }

    @Override
    public Type[] getActualTypeArguments()
    {
        // Exactly one type argument, the element class, giving List<elementClass>.
        return new Type[]{elementClass};
    }

    @Override
    public Type getOwnerType()
    {
        // List is a top-level interface, so it has no owner type.
        return null;
    }

    @Override
    public Type getRawType()
    {
        return List.class;
    }
}
