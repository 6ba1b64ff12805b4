/*
 * Renders one participant's rating result: createView subscribes an observer to the message bus,
 * inflates the rating result layout, caches the title, rating bar, label and count views,
 * registers binders, and picks up the screen style from the hosting activity. bind writes the
 * numbered title and makes the thumbnail open the participant with results. It may also hide the
 * rating label and ask the vote service whether voting is allowed, then colors the row and rating
 * bar. The bus registration made in createView is released only in d, so a renderer that never
 * reaches d stays registered.
 */
package app.contest3;

import app.callbacks.DispatchingResultCallback;
import app.convention.view.RebuildRunnable;
import app.contest.vote.VoteService;

import app.core.AppContext;

import messaging.MessageBus;

import app.callbacks.ImageClickListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import app.contest.ParticipantRenderer;
import app.contest.binding.ImageBinder;
import app.contest.binding.ImageVisibilityBinder;
import app.contest.binding.RatingTextBinder;
import app.contest.binding.TextBinder;
import app.contest.binding.ViewBinder;

import app.util.ColorParser;

import app.util.StringUtils;

public final class RatingResultView extends ParticipantRenderer {
	public BelsatroStyle style;

	public View root;
	public View rowView;
	public BelsatroRatingBar ratingBar;
	public TextView ratingLabel;
	public TextView ratingCountView;
	public TextView titleView;
	public ValueAnimator animator;
	/**
	 * One instance per renderer, so the register call in createView and the unregister call in d
	 * refer to the same object.
	 */
	public final RebuildRunnable resultsObserver = new RebuildRunnable(this, 1);

	/**
	 * A field rather than a local. Each bind resets it to white, and a bind whose styles set no
	 * background keeps white.
	 */
	public int bgColor = Color.WHITE;

	@Override
	public View createView(Context context) {
		MessageBus.bus.register(this.resultsObserver);
		root = LayoutInflater.from(context).inflate(R.layout.belsatro_item_contest_participant_result_rating, null, false);
		rowView = root.findViewById(R.id.image_thumbnail_container_rating);
		ratingBar = (BelsatroRatingBar)root.findViewById(R.id.bar_result_rating);
		titleView = (TextView)root.findViewById(R.id.text_participant_name_rating);
		ratingCountView = (TextView)root.findViewById(R.id.text_rating_count);
		ratingLabel = (TextView)root.findViewById(R.id.label_result_rating);
		// The hollow color is fixed to light gray whatever the style; only the bar's dark mode
		// changes with the background in bind.
		ratingBar.setHollowColor(AppContext.getColor(R.color.light_gray_1));
		ImageVisibilityBinder binder3 = new ImageVisibilityBinder((ImageView)root.findViewById(R.id.image_vote_indicator_result_rating), 1);
		addBinder(binder3);
		ImageBinder binder = new ImageBinder((BelsatroModifiableImageView)root.findViewById(R.id.image_thumbnail_result_rating));
		addBinder(binder);
		TextBinder textBinder = new TextBinder(titleView);
		textBinder.textColor = context.getResources().getColor(R.color.contest_participant_details_name);
		addBinder(textBinder);
		ViewBinder binder5 = new ViewBinder(ratingBar, 0);
		addBinder(binder5);
		RatingTextBinder ratingTextBinder = new RatingTextBinder(ratingCountView, 2);
		addBinder(ratingTextBinder);
		RatingTextBinder ratingTextBinder2 = new RatingTextBinder(ratingLabel, 0);
		addBinder(ratingTextBinder2);
		// The screen style is taken only from a BelsatroScreenActivity that has screen data;
		// anywhere else style stays null and bind starts from white.
		if (context instanceof BelsatroScreenActivity) {
			BelsatroScreenData screenData = ((BelsatroScreenActivity)context).screenData;
			if (screenData != null) {
				this.style = screenData.getStyle();
			}
		}

		return root;
	}

	@Override
	public void d(LifecycleOwner owner) {
		// Drops the bus registration made in createView, so the renderer stops receiving bus
		// messages after this callback.
		MessageBus.bus.unregister(this.resultsObserver);
	}

	@Override
	public void bind(BelsatroContestData contest, BelsatroParticipantData participant) {
		// An explicit runningNumber wins over the participant's number, and blank values add no
		// prefix. Example: "3" with title "Ann" gives "3: Ann", with "3:" bold at 1.5 times size.
		String v = !TextUtils.isEmpty(this.runningNumber) ? this.runningNumber : participant.getNumberString();
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Whitespace-only values match \\s* and add no prefix. Flag 33 on both spans is
		// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, which limits them to the number and colon.
		if (!StringUtils.isEmpty(v) && !v.matches("\\s*")) {
			v = v.concat(":");
			SpannableString string = new SpannableString(v);
			RelativeSizeSpan span = new RelativeSizeSpan(1.5F);
			int len = string.length();
			string.setSpan(span, 0, len, 33);
			StyleSpan span2 = new StyleSpan(Typeface.BOLD);
			int len2 = string.length();
			string.setSpan(span2, 0, len2, 33);
			builder.append((CharSequence)string);
			builder.append((CharSequence)" ");
		}

		builder.append((CharSequence)participant.getTitle());
		titleView.setText((CharSequence)builder);
		View rowView = this.rowView;
		// A new listener replaces the old one on each bind, so a reused row opens the current
		// participant with intent_show_results set to true.
		ImageClickListener fl = new ImageClickListener();
		fl.setParticipant(participant);
		fl.extras.putBoolean("intent_show_results", true);
		rowView.setOnClickListener(fl);
		// getContestConfig is dereferenced without a check, so every contest bound here needs a
		// config; a null rating config just skips the branch.
		BelsatroRatingConfig ratingConfig = contest.getContestConfig().getRating();
		// When all ratings are required, the label is hidden and the vote service is asked whether
		// voting is allowed, with a callback that holds this renderer.
		if (ratingConfig != null && ratingConfig.isAllRatingsRequired()) {
			this.ratingLabel.setVisibility(View.GONE);
			VoteService.getInstance().queryVoteAllowed(contest, new DispatchingResultCallback(this, 20));
		}

		// An animator left over from an earlier bind is ended, which jumps it to its final value,
		// and then dropped, so a reused row does not keep animating old data.
		if (this.animator != null) {
			this.animator.end();
			this.animator = null;
		}

		// Reset first so that a background from the previous participant never carries into this
		// bind when no style sets one.
		this.bgColor = Color.WHITE;
		BelsatroStyle styleC = contest.getStyle();
		BelsatroStyle style2 = participant.getStyle();
		Integer textColorValue = null;
		BelsatroStyle screenStyle = this.style;
		if (screenStyle != null) {
			String textColor = screenStyle.getTextColor();

			if (!StringUtils.isEmpty(textColor)) {
				textColorValue = ColorParser.parse(textColor);
			}

			String screenBgColor = this.style.getBgColor();
			if (!StringUtils.isEmpty(screenBgColor)) {
				this.bgColor = BelsatroUtil.color().hexToColor(screenBgColor);
			}
		}

		// Layers override in the order screen, contest, participant, field by field: a participant
		// that sets only a text color keeps the contest's background. Inside these blocks, the
		// locals named bgColor shadow the field, and the field holds the result.
		if (styleC != null) {
			String bgColor = styleC.getBgColor();
			String textColor = styleC.getTextColor();
			if (!StringUtils.isEmpty(textColor)) {
				textColorValue = ColorParser.parse(textColor);
			}

			if (!StringUtils.isEmpty(bgColor)) {
				this.bgColor = BelsatroUtil.color().hexToColor(bgColor);
			}
		}

		if (style2 != null) {
			String bgColor = style2.getBgColor();
			String textColor = style2.getTextColor();
			if (!StringUtils.isEmpty(textColor)) {
				textColorValue = ColorParser.parse(textColor);
			}

			if (!StringUtils.isEmpty(bgColor)) {
				this.bgColor = BelsatroUtil.color().hexToColor(bgColor);
			}
		}

		// Here bgColor is the field again, so text contrasts the final background, which is white
		// when no style sets one.
		if (textColorValue == null) {
			textColorValue = BelsatroUtil.color().getContrastColor(bgColor);
		}

		root.setBackgroundColor(bgColor);
		this.ratingLabel.setTextColor(textColorValue);
		this.titleView.setTextColor(textColorValue);
		this.ratingCountView.setTextColor(textColorValue);
		// The rating bar switches to dark mode whenever the resolved background is dark, in step
		// with the contrast text above.
		this.ratingBar.setDarkMode(BelsatroUtil.color().isDarkColor(bgColor));
	}
}
