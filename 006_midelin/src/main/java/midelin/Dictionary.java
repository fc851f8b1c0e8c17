package midelin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A code to name table (field types, key types, segment modes, binary flags)
 * that keeps the order the names were put in and finds a code by its name.
 */
public class Dictionary extends LinkedHashMap<Integer, String> {

    /**
     * The code of a name
     * @param value
     * @return the code, or -1 when the name is unknown
     */
    public int GetKey(String value) {
        for (Map.Entry<Integer, String> entry : entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return -1;
    }
}
