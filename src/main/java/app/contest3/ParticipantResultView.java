/*
 * Renders one contest participant as a result row: createView inflates the general result layout,
 * caches the title, trophy, votes and thumbnail-container views, registers binders with the
 * ParticipantRenderer base, and reads the screen style from the hosting activity. bind then fills
 * the numbered title and shows the trophy only once voting has ended and votes are visible. It
 * also makes the thumbnail open the participant with results shown and colors the row. createView
 * must run before bind, because bind dereferences the cached views and reads the style field that
 * createView sets.
 */
package app.contest3;

import app.callbacks.ImageClickListener;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroProgressBar;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import app.contest.binding.ImageBinder;
import app.contest.binding.ImageVisibilityBinder;
import app.contest.binding.ProgressBinder;
import app.contest.binding.TextBinder;
import app.contest.binding.ViewBinder;

import app.util.ColorParser;

import app.contest.ParticipantRenderer;

import app.util.StringUtils;

/**
 * Views are public fields assigned in createView; style may stay null, which bind treats as having
 * no screen style.
 */
public final class ParticipantResultView extends ParticipantRenderer {
	public BelsatroStyle style;

	public View root;
	public View rowView;
	public TextView titleView;
	public ImageView trophyView;
	public BelsatroVoteButton voteButton;
	public TextView votesView;

	@Override
	public View createView(Context context) {
		// Inflated with a null parent, so the XML root's layout params are not applied until a
		// caller attaches the view.
		root = LayoutInflater.from(context).inflate(R.layout.belsatro_item_contest_participant_result_general, null, false);
		rowView = root.findViewById(R.id.image_thumbnail_container);
		voteButton = (BelsatroVoteButton)root.findViewById(R.id.layout_vote_button);
		trophyView = (ImageView)root.findViewById(R.id.image_trophy);
		// The trophy binder gets the trophy color resource, the title binder the name color and
		// the votes binder black; bind also sets text colors on the title and votes views
		// directly.
		TextBinder textBinder = new TextBinder(trophyView, 3);
		textBinder.textColor = context.getResources().getColor(R.color.contest_participant_details_trophy);
		addBinder(textBinder);
		ProgressBinder binder = new ProgressBinder((BelsatroProgressBar)root.findViewById(R.id.bar_progress_bottom));
		addBinder(binder);
		ImageVisibilityBinder binder3 = new ImageVisibilityBinder((ImageView)root.findViewById(R.id.image_live_indicator), 1);
		addBinder(binder3);
		ImageVisibilityBinder binder4 = new ImageVisibilityBinder((ImageView)root.findViewById(R.id.image_thumbnail_video_play_icon), 0);
		addBinder(binder4);
		ImageBinder binder5 = new ImageBinder((BelsatroModifiableImageView)root.findViewById(R.id.image_thumbnail));
		addBinder(binder5);
		TextView titleView = (TextView)root.findViewById(R.id.text_participant_name);
		this.titleView = titleView;
		TextBinder binder7 = new TextBinder(titleView);
		binder7.textColor = context.getResources().getColor(R.color.contest_participant_details_name);
		addBinder(binder7);
		TextView votesView = (TextView)root.findViewById(R.id.text_votes);
		this.votesView = votesView;
		TextBinder textBinder4 = new TextBinder(votesView, 2);
		textBinder4.textColor = Color.BLACK;
		addBinder(textBinder4);
		ViewBinder viewBinder6 = new ViewBinder(voteButton, 1);
		addBinder(viewBinder6);
		// Screen style comes only from a BelsatroScreenActivity with screen data. Otherwise style
		// stays null and bind starts from white plus the contest and participant styles.
		if (context instanceof BelsatroScreenActivity) {
			BelsatroScreenData screenData = ((BelsatroScreenActivity)context).screenData;
			if (screenData != null) {
				this.style = screenData.getStyle();
			}
		}

		return root;
	}

	@Override
	public void bind(BelsatroContestData contest, BelsatroParticipantData participant) {
		// An explicit runningNumber wins over the participant's number, and empty or whitespace-only
		// values add no prefix. Example: "7" with title "Ann" gives "7: Ann", with "7:" bold at
		// 1.5 times size.
		String v = !TextUtils.isEmpty(this.runningNumber) ? this.runningNumber : participant.getNumberString();
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (!StringUtils.isEmpty(v) && !v.matches("\\s*")) {
			v = v.concat(":");
			SpannableString string = new SpannableString(v);
			RelativeSizeSpan span = new RelativeSizeSpan(1.5F);
			int len = string.length();
			// Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and both spans cover only the number
			// and colon, so the space and title after them keep normal size and weight.
			string.setSpan(span, 0, len, 33);
			StyleSpan span2 = new StyleSpan(1);
			int len2 = string.length();
			string.setSpan(span2, 0, len2, 33);
			builder.append((CharSequence)string);
			builder.append((CharSequence)" ");
		}

		builder.append((CharSequence)participant.getTitle());
		titleView.setText((CharSequence)builder);
		boolean hideTrophy;
		// The trophy shows only when the contest is not running and votes are not hidden. For
		// example, running=false with votesHidden=true still hides it.
		if (!contest.isRunning() && !contest.isVotesHidden()) {
			hideTrophy = false;
		} else {
			hideTrophy = true;
		}

		ImageView trophyView = this.trophyView;
		short visibility;
		if (hideTrophy) {
			// 8 and 0 are View.GONE and View.VISIBLE, so a hidden trophy takes no space in the
			// row.
			visibility = 8;
		} else {
			visibility = 0;
		}

		trophyView.setVisibility(visibility);
		View rowView = this.rowView;
		// A fresh listener is made on each bind and replaces the previous one, so a reused row
		// opens the current participant, with intent_show_results set to true in the listener's
		// extras.
		ImageClickListener fl = new ImageClickListener();
		fl.setParticipant(participant);
		fl.extras.putBoolean("intent_show_results", true);
		rowView.setOnClickListener(fl);
		// The vote count on the button is hidden on every bind, whatever the contest state.
		voteButton.setVoteCountVisible(false);
		BelsatroStyle styleC = contest.getStyle();
		BelsatroStyle style2 = participant.getStyle();
		BelsatroStyle screenStyle = this.style;
		// Colors resolve in layers: white first, then the screen, contest and participant styles,
		// each overriding only the fields it sets. Example: if the screen sets text and
		// background, the contest sets only background and the participant sets nothing, text
		// comes from the screen and background from the contest.
		int bgColor = Color.WHITE;
		Integer textColorValue = null;
		if (screenStyle != null) {
			String textColor = screenStyle.getTextColor();
			if (!StringUtils.isEmpty(textColor)) {
				textColorValue = ColorParser.parse(textColor);
			}

			String bg = this.style.getBgColor();
			if (!StringUtils.isEmpty(bg)) {
				bgColor = BelsatroUtil.color().hexToColor(bg);
			}
		}

		if (styleC != null) {
			String bg = styleC.getBgColor();
			String textColor = styleC.getTextColor();
			if (!StringUtils.isEmpty(textColor)) {
				textColorValue = ColorParser.parse(textColor);
			}

			if (!StringUtils.isEmpty(bg)) {
				bgColor = BelsatroUtil.color().hexToColor(bg);
			}
		}

		if (style2 != null) {
			String bg = style2.getBgColor();
			String textColor = style2.getTextColor();
			if (!StringUtils.isEmpty(textColor)) {
				textColorValue = ColorParser.parse(textColor);
			}

			if (!StringUtils.isEmpty(bg)) {
				bgColor = BelsatroUtil.color().hexToColor(bg);
			}
		}

		// When no style gives a text color, text takes the contrast of the final background; with
		// all styles null, that is the contrast color of white.
		if (textColorValue == null) {
			textColorValue = BelsatroUtil.color().getContrastColor(bgColor);
		}

		root.setBackgroundColor(bgColor);
		this.titleView.setTextColor(textColorValue);
		this.votesView.setTextColor(textColorValue);
		// The row's drawable follows the background's darkness: the white variant on dark
		// backgrounds, the plain one on light backgrounds.
		if (BelsatroUtil.color().isDarkColor(bgColor)) {
			this.rowView.setBackgroundResource(R.drawable.ic_planet_small_white);
		} else {
			this.rowView.setBackgroundResource(R.drawable.ic_planet_small);
		}
	}
}
