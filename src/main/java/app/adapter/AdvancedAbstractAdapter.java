/*
 * Backs a RecyclerView with one ordered list of AdapterItem rows, each keyed by a unique string
 * id. Data rows keep their object in dataById, header rows keep their View in viewsById, and
 * itemIds mirrors the ids in the list for quick membership checks. Each row gets a random stable
 * id, created lazily and remembered in both directions, so selection can map stable ids back to
 * row ids. Subclasses create and bind data rows, while header and loading rows share one holder
 * layout under view types -42 and -41. Binding the last row asks moreListenerRef for the next page
 * when nextPageKey is set and differs from the key last requested.
 */
package app.adapter;

import app.core.AppContext;
import app.imagepicker.ui.FragmentHolder;
import app.log.Logger2;
import app.ui.ViewInflater;


import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.adapter.BelsatroStickyHeaderFrame;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.RealmObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;

/**
 * An abstract base adapter holding user content items and header views.
 * <p>
 * - Maps IDs to data in a flat map.
 * - Implements stable IDs by creating cross-references between stable IDs and data IDs.
 * - getSelectedItems() gets a set of only the objects that are currently selected.
 */
abstract public class AdvancedAbstractAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SelectionListener
{
    /**
     * Holds null when built with the no-argument constructor, so every reader must handle a
     * missing activity.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Raw reference whose referent onBindViewHolder casts to FragmentHolder, so anything stored
     * here must be a FragmentHolder or null.
     */
    public WeakReference moreListenerRef;
    public boolean enabled = true;

    // Generates and holds stableIds
    public final HashMap<String, Long> idToStableId = new HashMap<>();
    /**
     * Inverse of idToStableId. Both maps are filled together only in getStableId and nothing here
     * clears them, so a removed row keeps its stable id and gets the same one back if an item with
     * that id is re-added.
     */
    public final HashMap<Long, String> stableIdToId = new HashMap<>();
    // Holds all selected IDs
    public final HashSet<String> selectedIds = new HashSet<>();
    /**
     * Gets a set of only the objects that are currently selected.
     */
    public final <T> HashSet<T> getSelectedItems() {
        // Ids with no entry in dataById are skipped, which covers header rows and removed items.
        // The cast to HashSet<T> is unchecked, so callers must ask for the type actually stored.
        HashSet<Object> selectedItems = new HashSet<>();
        for (String id : selectedIds) {
            Object item = dataById.get(id);
            if (item != null) selectedItems.add(item);
        }
        return (HashSet<T>) selectedItems;
    }

    /**
     * Returns null for a stable id that getStableId never issued.
     */
    public final String getIdForStableId(long stableId) {
        return stableIdToId.get(stableId);
    }

    // holds our adapter views
    public final ArrayList<AdapterItem> items = new ArrayList<>();
    /**
     * Must hold exactly the ids of the rows in items. The insert and remove methods update both
     * together, so findItem can reject unknown ids without scanning.
     */
    public final HashSet<String> itemIds = new HashSet<>();
    public final HashMap<String, View> viewsById = new HashMap<>();
    /**
     * Only data rows have entries here; header rows store their View in viewsById instead.
     */
    public final HashMap<String, Object> dataById = new HashMap<>();

    /** Redraws every row (the minified RecyclerView.Adapter e() that the dispatchers call). */
    public final void e() {
        // DataSyncListener calls this after most changes it applies, so the whole list redraws
        // rather than single rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns -1 only when the list is empty, because getItemAt wraps the position and so finds a
     * row for any position on a non-empty list.
     */
    @Override
    public final long getItemId(int position) {
        AdapterItem item = getItemAt(position);
        return item != null ? getStableId(item.id) : -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        // RecyclerView binds only while getItemCount is above zero, so the modulo has a non-zero
        // divisor here. An in-range position maps to itself, and 7 with 5 rows would map to row 2.
        position = position % items.size();

        //Get the AdapterItem at the indexed position
        AdapterItem item = getItemAt(position);
        if (item == null) {
            Logger2.warn("AdvancedAbstractAdapter", "onBind item null");
            return;
        }

        //Switch behavior based on the item's assigned viewType
        final int viewType = baseViewHolder.getItemViewType();
        String id = item.id;
        switch (viewType) {

            // Both header view types bind the View stored for this id rather than any data object.
            case -42:
            case -41:
                bindHeader((HeaderViewHolder) baseViewHolder, position, viewsById.get(id));
                break;

            default:
                if (dataById.containsKey(id)) {
                    Object data = dataById.get(id);
                    // A Realm object that has been deleted or whose realm has closed is skipped,
                    // which leaves the holder showing whatever it showed before.
                    if (data instanceof RealmObject && !((RealmObject) data).isValid()) {
                        Logger2.warn("AdvancedAbstractAdapter", "Warning: Realm item not valid: %s", data.getClass().getSimpleName());
                        break;
                    }
                    // A ClassCastException from bindItem is read as the subclass having no binding
                    // for this holder type, and it is only logged.
                    try {
                        bindItem(baseViewHolder, position, getItemData(position));
                    }
                    catch (ClassCastException e) {
                        Logger2.warn("AdvancedAbstractAdapter", "onBind position[%d] for viewType[%d] not overridden", position, viewType);
                    }
                }
                else {
                    Logger2.warn("AdvancedAbstractAdapter", "onBind position[%d] for viewType[%d] not overridden", position, viewType);
                }
                break;
        }

        // on last visible item check next fetch
        boolean nextEmpty = TextUtils.isEmpty(nextPageKey);
        boolean lastFetchEquals = Objects.equals(lastFetchKey, nextPageKey);
        if (position == items.size() - 1 && !nextEmpty && moreListenerRef !=  null) {
            if (lastFetchEquals) {
                // end of list
                if (loadingView != null) {
                    // Posted to the row's view rather than run now, because RecyclerView does not
                    // accept data-set change notifications while it is binding.
                    baseViewHolder.itemView.post(() -> {
                        showLoading(false);
                        notifyDataSetChanged();
                    });
                }
            }
            else {
                // The key is recorded before the request, so rebinding the last row cannot request
                // the same page twice. The key also stays recorded when the listener has been
                // collected and nothing is asked.
                lastFetchKey = nextPageKey;
                Logger2.print("AdvancedAbstractAdapter", "fetchMore: %s", 0, false, lastFetchKey);
                FragmentHolder listener = (FragmentHolder) moreListenerRef.get();
                if (listener != null) {
                    listener.fragment.loadImagesForKey(nextPageKey);
                }
            }
        }
    }

    /**
     * clearItems resets nextPageKey but not lastFetchKey, so a later page key equal to the last
     * requested one is taken as the end of the list.
     */
    public String nextPageKey = null;
    public String lastFetchKey = null;

    @Override
    public final int getItemViewType(int position) {
        // A negative position stays negative after the modulo and falls through to -42.
        position = position % items.size();

        if (position >= 0 && position <= items.size() - 1) {
            AdapterItem item = getItemAt(position);
            // A missing row also reports -42, so it receives a header holder and binds an empty
            // header.
            return item == null ? -42 : item.viewType;
        }

        return -42;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // The cast assumes this adapter is only ever attached to a RecyclerView.
        RecyclerView parent = (RecyclerView) group;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case -42:
                viewHolder = createLoadingViewHolder(parent);
                break;

            // The spinner row uses the same header holder, with its height fixed to the
            // list_spinner_height dimension instead of wrapping its content.
            case -41:
                viewHolder = createLoadingViewHolder(parent);
                View itemView = viewHolder.itemView;
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.height = parent.getResources().getDimensionPixelSize(R.dimen.list_spinner_height);
                itemView.setLayoutParams(params);
                break;

            default:
                viewHolder = createItemViewHolder(parent, viewType);
                break;
        }

        // When a subclass returns null from createItemViewHolder, a blank EmptyViewHolder is used
        // instead of handing null to RecyclerView.
        if (viewHolder == null) {
            Context context = parent.getContext();
            viewHolder = new EmptyViewHolder(new View(context));
        }

        return viewHolder;
    }

    abstract public RecyclerView.ViewHolder createItemViewHolder(RecyclerView parent, int viewType);
    abstract public void bindItem(RecyclerView.ViewHolder holder, int position, Object data);


    /*
        Binds the given header view into the header holder's container.
     */
    public void bindHeader(HeaderViewHolder holder, int position, View item) {

        // When fixedHeaderHeight is true, the container is pinned to the header's height as
        // BelsatroUtil measures it. Otherwise, or when there is no header view, it wraps its
        // content.
        boolean mIsAnimated = fixedHeaderHeight;

        if (holder.headerContainer != null) {
            holder.headerContainer.removeAllViews();
            ViewGroup.LayoutParams p = holder.headerContainer.getLayoutParams();
            if (item != null && mIsAnimated) {
                p.height = BelsatroUtil.view().getViewHeight(item);
            }
            else {
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            holder.headerContainer.setLayoutParams(p);
            // A View can have only one parent, so a header still attached elsewhere is detached
            // first. If that parent is a BelsatroStickyHeaderFrame, the header is currently shown
            // as the sticky header and stays there, which leaves this container empty.
            if (item != null && item.getParent() != null) {
                ViewGroup parent = ((ViewGroup) item.getParent());
                if (parent instanceof BelsatroStickyHeaderFrame) {
                    // Do nothing when headers change in header frames
                    return;
                }
                parent.removeView(item);
            }
            holder.headerContainer.addView(item);
            Logger2.warn("C-StickyHeaderFrame", "Adapter set header");
        }
    }
    /**
     * Used for every header row, not only loading rows, because all of them bind into the same
     * header_holder_container layout.
     */
    public HeaderViewHolder createLoadingViewHolder(RecyclerView parent) {
        View v = ViewInflater.inflate(parent, R.layout.adapter_header_holder, parent, false);
        return new HeaderViewHolder(v);
    }
    /**
     * Read by bindHeader to choose between a measured fixed height and wrap-content for header
     * containers.
     */
    public boolean fixedHeaderHeight = false;

    //Removes an item by its ID
    public final boolean removeItem(String id) {
        // Removes the row from the list and from all three id collections but keeps its stable-id
        // mapping. No change notification is sent, so callers must redraw themselves.
        if (!itemIds.contains(id)) {
            return false;
        }

        AdapterItem item = findItem(id);

        if (item == null) {
            Logger2.warn("AdvancedAbstractAdapter", "No item found matching ID[%s]", id);
            return false;
        }

        viewsById.remove(id);
        dataById.remove(id);
        itemIds.remove(id);
        return items.remove(item);
    }

    public final boolean removeView(View view) {
        if (view == null) {
            return false;
        }
        else {
            // Header rows added by addHeaderView and setLoading use the View's hashCode as their
            // id, so the same key finds them here.
            return removeItem(String.valueOf(view.hashCode()));
        }
    }

    /**
     * The one loading or spinner header currently in use, or null when none is shown.
     * setLoading(false) forgets it so the next show inflates a fresh view.
     */
    public View loadingView;

    /**
     * Inflates the same spinner layout as createSpinnerView; setLoading chooses between the two by
     * isSpinner, and the row's view type is what decides its height.
     */
    public View createLoadingView() {
        View spinner = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.adapter_loading_spinner, null, false);
        ProgressBar progressBar = (ProgressBar) spinner.findViewById(R.id.loading_spinner_progress);
        BelsatroUtil.color().setupSpinnerColorResource(progressBar, R.color.spinner_color);
        return spinner;
    }
    public View createSpinnerView() {
        View spinner = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.adapter_loading_spinner, null, false);
        ProgressBar progressBar = (ProgressBar) spinner.findViewById(R.id.loading_spinner_progress);
        BelsatroUtil.color().setupSpinnerColorResource(progressBar, R.color.spinner_color);
        return spinner;
    }

    /**
     * With isLoading false, the loading row is removed and forgotten. Otherwise the existing
     * loading view is reused and moved to the requested index. Example: the row sits at index 2
     * and position 5 is requested. Removing it shifts later rows left by one, so it is inserted at
     * 4. If the row is already at the requested index, insertView ignores the duplicate id and
     * only the redraw happens.
     */
    public final void setLoading(int position, boolean isLoading, boolean isSpinner) {
        // remove previous loading header
        if (!isLoading) {
            boolean result = removeView(loadingView);
            Logger2.print("AdvancedAbstractAdapter", "isLoading remove header success: %s", 0, false, result);
            loadingView = null;
            return;
        }

        if (loadingView == null) {
            loadingView = isSpinner ? createSpinnerView() : createLoadingView();
        }

        AdapterItem currentItem =  findItem(String.valueOf(loadingView.hashCode()));
        if (currentItem != null) {
            int index = items.indexOf(currentItem);
            if (index != position) {
                if (removeItem(currentItem.id)) {
                    if (index < position) {
                        position--; // adjust position
                    }
                }
            }
        }

        Logger2.print("AdvancedAbstractAdapter", "isLoading position[%d]", 0, false, position);
        String id = String.valueOf(loadingView.hashCode());
        int viewType = isSpinner ? -41 : -42;
        insertView(position, loadingView, id, viewType);

        notifyDataSetChanged();
    }
    /**
     * Appends the loading row after every current row, using the non-spinner type.
     */
    public void showLoading(boolean isLoading) {
        setLoading(items.size(), isLoading, false);
    }


    /** Public data functions **/

    // Notified when the selection state of an item changes
    public SelectionListener selectionListener;
    /**
     * Return false to block selection
     */
    @Override
    public boolean setSelected(long stableId, boolean selected) {
        // The id is null for a stable id never issued. A limit of 1 first clears the previous
        // choice, so a new pick replaces it. A larger limit refuses new selections once it is
        // reached: with a limit of 3 and 3 ids selected, this returns false. A limit of zero or
        // below imposes no cap.
        String id = getIdForStableId(stableId);
        if (selected && selectionLimit != null) {
            if (selectionLimit == 1) selectedIds.clear();
            if (selectionLimit > 0 && selectionLimit <= selectedIds.size()) return false;
        }
        // When deselectable is false, a deselect request changes nothing but still returns true.
        // The listener hears only about calls that actually changed membership.
        boolean wasSelected = selectedIds.contains(id);
        if (selected) {
            // Add the selected item
            selectedIds.add(id);
        } else if (deselectable) {
            // Remove the deselected item
            selectedIds.remove(id);
        }
        if (selectionListener != null && selectedIds.contains(id) != wasSelected) {
            selectionListener.setSelected(stableId, selected);
        }
        return true;
    }
    /** A tapped row toggles its selection and is redrawn. */
    @Override
    public void selectionChanged(int position) {
        // Header rows are never toggled, and the row is redrawn only when setSelected allowed the
        // change.
        AdapterItem item = getItemAt(position);
        if (item != null && !item.header && setSelected(getStableId(item.id), !selectedIds.contains(item.id))) {
            notifyItemChanged(position);
        }
    }

    // Sets a cap on how many elements can be selected at once
    public Integer selectionLimit = null;


    // data change checker callback
    public Runnable changeListener;

    // if an element can be deselected by triggering select again
    public boolean deselectable = true;

    // Full width for items of type -42, otherwise the width of one column
    public int getSpanSize(int position) {
        // The grid has 10000 spans. Type -42 rows take all of them, while every other type,
        // including -41 spinner rows, takes one column's share. With 3 columns that is 3333 spans
        // each, so three items fill 9999 of the 10000 spans.
        final int type = getItemViewType(position);
        return type != -42 ? 10000 / columnCount : 10000;
    }

    // Append an item of any type to the end of the module. Id must be unique.
    public final void addItem(Object item, final String id) {
        // Integer.MIN_VALUE is the view type for appended data rows, so subclasses must create
        // holders for that type.
        insertItem(items.size(), id, item, Integer.MIN_VALUE);
    }

    // Inserts an item into the list at the specified index. Returns success status boolean.
    public final boolean insertItem(int position, final String id, Object data, int viewType) {
        // A duplicate id returns false and changes nothing. The position must lie between 0 and
        // the list size, or ArrayList throws IndexOutOfBoundsException.
        AdapterItem item = new AdapterItem(id, viewType, false);

        if (itemIds.contains(id)) {
            return false;
        }
        dataById.put(id, data);

        items.add(position, item);
        itemIds.add(id);
        return true;
    }

    /**
     * A duplicate id is ignored without any signal, and the View stored first is kept.
     */
    public final void insertView(int position, View view, String id, int viewType) {
        AdapterItem item = new AdapterItem(id, viewType, true);

        if (!itemIds.contains(id)) {
            items.add(position, item);
            itemIds.add(id);
            viewsById.put(id, view);
        }
    }


    // Appends the given header View to the position indicated
    public final void addHeaderView(View view, int position) {
        // The View's hashCode becomes the row id, which is the key that removeView later uses to
        // find it.
        insertView(position, view, String.valueOf(view.hashCode()), -42);
    }


    // Clears the view stack and resets
    public void clearItems() {
        // Removes only data rows: header rows, including any loading row, stay in place. It also
        // resets nextPageKey and runs changeListener, but sends no change notification.
        nextPageKey = null;
        Iterator<AdapterItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            AdapterItem item = iterator.next();
            if (item.header) continue;

            // Ensures the removed id has a stable id, so it maps to the same stable id if the item
            // is added again.
            getStableId(item.id); // force creating stable id
            String id = item.id;
            itemIds.remove(id);
            iterator.remove();
        }

        dataById.clear();
        if (changeListener != null) {
            changeListener.run();
        }
    }

    // Removes all header views from the adapter
    public final void clearHeaders() {
        // Removes every header row and all stored header views, then runs changeListener. No
        // change notification is sent.
        Iterator<AdapterItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            AdapterItem item = iterator.next();
            if (item.header) {
                itemIds.remove(item.id);
                iterator.remove();
            }
        }

        viewsById.clear();

        if (loadingView != null) {
            removeView(loadingView);
        }
        if (changeListener != null) {
            changeListener.run();
        }
    }

    // Protected data functions

    // stableId will be a unique random non-negative long
    public final long generateStableId() {
        // Masking with Long.MAX_VALUE clears the sign bit, so stable ids are never negative and
        // never collide with the -1 that getItemId returns. A value already in use triggers
        // another draw.
        long id = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
        return idToStableId.containsValue(id) ? generateStableId() : id;
    }

    // Retrieves the AdapterItem by indexed position
    public final AdapterItem getItemAt(int position) {
        // Returns null only for an empty list; any other position wraps modulo the size, exactly
        // as in onBindViewHolder.
        if (this.items.size() <= 0) {
            return null;
        }

        return items.get(position % this.items.size());
    }

    /*
        Retrieves an AdapterItem by the unique key ID
     */
    public final AdapterItem findItem(final String id) {
        // The itemIds check returns null for unknown ids without a scan. Known ids are then found
        // by a linear walk over the list.
        if (!itemIds.contains(id)) {
            return null;
        }

        for (AdapterItem item : items) {
            if (Objects.equals(item.id, id)) {
                return item;
            }
        }

        return null;
    }

    public final AdapterSpanSizeLookup decoration = new AdapterSpanSizeLookup(this);
    /**
     * Defaults to the grid_column_count resource; createGridLayoutManager overwrites it with the
     * column count it is given.
     */
    public int columnCount = AppContext.getContext().getResources().getInteger(R.integer.grid_column_count);
    public final GridLayoutManager createGridLayoutManager(int columns) {
        columnCount = columns;
        // 10000 spans are used so that getSpanSize can divide them by columnCount.
        GridLayoutManager manager = new GridLayoutManager(AppContext.getContext(), 10000);
        manager.setSpanSizeLookup(decoration);
        return manager;
    }

    // Retrieves the item data for an indexed position
    public final Object getItemData(int position) {
        AdapterItem item = getItemAt(position);
        // Returns null for header rows, because they have no dataById entry.
        return item == null ? null : dataById.get(item.id);
    }

    // Retrieves a stable ID for a given data ID
    public final long getStableId(String id) {
        // Stable ids are created lazily on first request and recorded in both maps at once.
        Long stableId = idToStableId.get(id);
        if (stableId == null) {
            stableId = generateStableId();
            idToStableId.put(id, stableId);
            stableIdToId.put(stableId, id);
        }
        return stableId;
    }

    public AdvancedAbstractAdapter() {
        activityRef = new WeakReference<>(null);
        // RecyclerView accepts setHasStableIds only before observers are registered, so it is set
        // in each constructor.
        setHasStableIds(true);
    }

    public AdvancedAbstractAdapter(Activity activity) {
        activityRef = new WeakReference<>(activity);
        setHasStableIds(true);
    }


}
