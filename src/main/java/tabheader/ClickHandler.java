/*
 * Forwards a tab button's click to its header, which selects the tab.
 */
package tabheader;

import android.view.View;

import com.belsatro.sdk.util.view.contest.header.ContestTabHeader;

/** A tab button's click: kind 0 selects that tab. */
public final class ClickHandler implements View.OnClickListener {
    public final ContestTabHeader header;
    public final int kind;

    public ClickHandler(ContestTabHeader header, int kind) {
        this.header = header;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The clicked view's own id names the tab, so one handler serves every tab button.
        header.selectTab(view.getId());
    }
}
