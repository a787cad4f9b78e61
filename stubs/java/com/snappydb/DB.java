// Stand-in for SnappyDB's DB: a key-value store kept in its folder, one Kryo-serialized file per key.
package com.snappydb;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;

import org.objenesis.strategy.StdInstantiatorStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DB {
    private static final ThreadLocal<Kryo> KRYO = ThreadLocal.withInitial(() -> {
        Kryo k = new Kryo();
        k.setRegistrationRequired(false);
        k.setReferences(true);
        k.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
        k.setClassLoader(DB.class.getClassLoader());
        return k;
    });
    private final File folder;

    DB(File folder) {
        this.folder = folder;
    }

    // File names are the hex of the key's UTF-8 bytes, so their string order is the keys' byte order.
    private static String hex(String key) {
        StringBuilder sb = new StringBuilder();
        for (byte b : key.getBytes(StandardCharsets.UTF_8)) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static String unhex(String name) {
        byte[] b = new byte[name.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(name.substring(2 * i, 2 * i + 2), 16);
        return new String(b, StandardCharsets.UTF_8);
    }

    public void put(String key, Object value) throws SnappydbException {
        try {
            File tmp = File.createTempFile("put", ".tmp", folder);
            try (Output out = new Output(new FileOutputStream(tmp))) {
                KRYO.get().writeClassAndObject(out, value);
            }
            Files.move(tmp.toPath(), new File(folder, hex(key)).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (Exception e) {
            throw new SnappydbException(e);
        }
    }

    public void putInt(String key, int value) throws SnappydbException { put(key, value); }

    public void putLong(String key, long value) throws SnappydbException { put(key, value); }

    public void putBoolean(String key, boolean value) throws SnappydbException { put(key, value); }

    private Object read(String key) throws SnappydbException {
        try (Input in = new Input(new FileInputStream(new File(folder, hex(key))))) {
            return KRYO.get().readClassAndObject(in);
        } catch (Exception e) {
            throw new SnappydbException(e);
        }
    }

    public String get(String key) throws SnappydbException { return getObject(key, String.class); }

    public <T> T get(String key, Class<T> type) throws SnappydbException { return getObject(key, type); }

    public <T> T getObject(String key, Class<T> type) throws SnappydbException {
        try {
            return type.cast(read(key));
        } catch (ClassCastException e) {
            throw new SnappydbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T[] getObjectArray(String key, Class<T> type) throws SnappydbException {
        Object[] a = getObject(key, Object[].class);
        return Arrays.copyOf(a, a.length, (Class<T[]>) java.lang.reflect.Array.newInstance(type, 0).getClass());
    }

    public int getInt(String key) throws SnappydbException { return getObject(key, Integer.class); }

    public long getLong(String key) throws SnappydbException { return getObject(key, Long.class); }

    public boolean getBoolean(String key) throws SnappydbException { return getObject(key, Boolean.class); }

    public boolean exists(String key) throws SnappydbException {
        return new File(folder, hex(key)).isFile();
    }

    public void del(String key) throws SnappydbException {
        new File(folder, hex(key)).delete();
    }

    public String[] findKeys(String prefix) throws SnappydbException {
        String p = hex(prefix);
        List<String> names = new ArrayList<>();
        for (String n : folder.list()) if (n.startsWith(p) && !n.endsWith(".tmp")) names.add(n);
        names.sort(null);
        String[] keys = new String[names.size()];
        for (int i = 0; i < keys.length; i++) keys[i] = unhex(names.get(i));
        return keys;
    }
}
