/*
 * Keeps one persistent list per element class. The list is stored as the whole SerialListUtil
 * object through CacheManager, under "SERIALLIST_" plus the class's simple name. getInst hands out
 * one shared instance per Class from a static map. save, remove and getList reload the stored copy
 * first, and every change is written back, so the stored copy replaces whatever the instance held.
 */
package com.privevia.assemble.serialcache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SerialListUtil<T> implements Serializable {

    static Map<Class,SerialListUtil> cache=new HashMap<>();

    private List<T> list;
    private   String cacheKey="SERIALLIST_";

    private SerialListUtil(Class clazz)
    {
        // Classes with the same simple name in different packages get the same cacheKey and so
        // share one stored list.
        cacheKey+=clazz.getSimpleName();
        list = new ArrayList<>();
    }

    public static SerialListUtil getInst(Class clazz)
    {
        SerialListUtil serialListUtil = cache.get(clazz);
        if (serialListUtil ==null) {
            serialListUtil =new SerialListUtil(clazz);
            cache.put(clazz, serialListUtil);
        }

        return serialListUtil;
    }


    /**
     * 存储新的，不能重复
     * @param t
     */
    public void save(T t)
    {
        // The first check avoids a disk read when the item is already in memory. The second, after
        // load, catches items that are only in the stored copy.
        if(list.contains(t))
            return;
        load();
        if(list.contains(t))
            return;
        list.add(t);
        store();
    }

    /**
     * 这里实际上只能删除一个
     * @param t
     */
    public void remove(T t)
    {
        load();
        list.remove(t);
        store();
    }

    public List<T> getList() {
        load();
        return list;
    }

    public void clear()
    {
        list.clear();
        store();
    }

    void load()
    {
        SerialListUtil ut = CacheManager.getInstance().get(cacheKey);
        if(ut==null) return;
        // Takes the list from the deserialized object. On a cache miss the in-memory list is kept.
        this.list=ut.list;
    }

    void store()
    {
       CacheManager.getInstance().put(cacheKey,this);
    }
}
