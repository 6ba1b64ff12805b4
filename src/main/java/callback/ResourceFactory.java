package callback;

/** Makes a new resource for a ResourcePool used as an object pool (the convention timeline's cards). */
public interface ResourceFactory {
    Object createViewHolder();
}
