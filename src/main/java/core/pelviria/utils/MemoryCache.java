package core.pelviria.utils;

import java.util.Collections;
import java.util.LinkedHashMap;

public class MemoryCache {

    public MemoryCache(){
        // The map built here is never kept.
        Collections.synchronizedMap(new LinkedHashMap<>(10,1.5f,true));
        //use 25% of available heap size
        setLimit(Runtime.getRuntime().maxMemory()/4);
    }

    // The limit is not stored or applied.
    public void setLimit(long new_limit){
    }
}
