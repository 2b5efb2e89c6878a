/*
 * Creates view holders of one class from one layout and caches them on their root views. Each
 * holder is built by reflection through a constructor taking a View. It is then stored in a
 * HashMap kept in the root's tag under HOLDER_TAG_KEY and keyed by class name, so findHolder and
 * the root-based generate can return that same instance later. Parcelling writes and reads only
 * the holder class name and the layout ID, and the layout ID doubles as the view type.
 */
package com.bradarix.tlx.view.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.library.framework.mvp.view.IViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class LayoutGenerator<T extends IViewHolder> implements IGenerator<T> {

    public static final String HOLDER_MAP_KEY = "VIEW_HOLDER:";

    /**
     * Tag key 0x02000000 under which each root view keeps its map of holders.
     */
    public static final int HOLDER_TAG_KEY = 1 << 25;
    public static final Parcelable.Creator<LayoutGenerator> CREATOR = new Parcelable.Creator<LayoutGenerator>() {
        @Override
        public LayoutGenerator createFromParcel(Parcel source) {
            // Reads fields in the same order writeToParcel writes them: class name first, then
            // layout ID.
            String className = source.readString();
            int layoutID = source.readInt();
            Class holderClass;
            try {
                // Loads the holder class through the class loader of this creator; an unknown name
                // aborts with a RuntimeException.
                holderClass = getClass().getClassLoader().loadClass(className);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("Can not init Generator: " + className, e);
            }
            return new LayoutGenerator(holderClass, layoutID);
        }

        @Override
        public LayoutGenerator[] newArray(int size) {
            return new LayoutGenerator[size];
        }
    };
    private final Class<T> holderClass;
    private final int layoutID;

    public LayoutGenerator(Class<T> holderClass, int layoutID) {
        this.holderClass = holderClass;
        this.layoutID = layoutID;
    }

    /**
     * The lookup uses the requested class's name, while putHolder keys by the holder's runtime
     * class, so a stored subclass holder is not found under its superclass; returns null when the
     * root has no map yet.
     */
    public static <E extends IViewHolder> E findHolder(View root, Class<E> holderClass) {
        String viewHolderKey = HOLDER_MAP_KEY + holderClass.getName();
        HashMap viewHolderMap = (HashMap) root.getTag(HOLDER_TAG_KEY);

        return (E) (viewHolderMap == null ? null : viewHolderMap.get(viewHolderKey));
    }

    protected static <E extends IViewHolder> E generate(LayoutInflater inflater, int layoutID, ViewGroup parent, Class<E> holderClass) {
        // attachToRoot is false, so parent only supplies layout parameters and the caller attaches
        // the view.
        View view = inflater.inflate(layoutID, parent, false);
        IViewHolder onceGenerator = newInstance(view, holderClass);
        putHolder(view, onceGenerator);

        return (E) onceGenerator;
    }

    protected static <E extends IViewHolder> E generate(View root, Class<E> holderClass) {
        IViewHolder onceGenerator = findHolder(root, holderClass);
        // Reuses a holder already cached on this root, creating one only on a miss.
        if (onceGenerator == null) {
            onceGenerator = newInstance(root, holderClass);
        }
        putHolder(root, onceGenerator);

        return (E) onceGenerator;
    }

    protected static <E extends IViewHolder> E newInstance(View root, Class<E> holderClass) {
        try {
            // The holder class must declare a constructor taking a single View; any visibility
            // works because access is forced, and any failure is rethrown as RuntimeException.
            Constructor<E> con = holderClass.getDeclaredConstructor(View.class);
            con.setAccessible(true);
            return con.newInstance(root);
        } catch (Exception e) {
            throw new RuntimeException("Error in initializing: " + holderClass.getName(), e);
        }
    }

    /**
     * Creates the map on first use; a later holder of the same runtime class replaces the earlier
     * one.
     */
    public static void putHolder(View root, IViewHolder onceGenerator) {
        HashMap viewHolder = (HashMap) root.getTag(HOLDER_TAG_KEY);
        if (viewHolder == null) {
            viewHolder = new HashMap();
            root.setTag(HOLDER_TAG_KEY, viewHolder);
        }

        viewHolder.put(HOLDER_MAP_KEY + onceGenerator.getClass().getName(), onceGenerator);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public T generate(LayoutInflater inflater, ViewGroup parent) {
        T onceGenerator = generate(inflater, this.layoutID, parent, this.holderClass);
        this.onHolderGenerated(onceGenerator);
        return onceGenerator;
    }

    @Override
    public T generate(View root) {
        T onceGenerator = generate(root, this.holderClass);
        // The hook runs even when the root-based variant returns a cached holder.
        this.onHolderGenerated(onceGenerator);
        return onceGenerator;
    }

    @Override
    public Class<T> getHolderClass() {
        return this.holderClass;
    }

    @Override
    public int getViewType() {
        return this.layoutID;
    }

    /**
     * Empty hook for subclasses, called after each generate call produces or fetches a holder.
     */
    protected void onHolderGenerated(T holder) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.holderClass.getName());
        dest.writeInt(this.layoutID);
    }
}
