/*
 * Shows a row of coloured boxes, one per timeline period of the viewed user, in a container that
 * is hidden when there are no periods. The stripe is drawn first from the User passed in the
 * arguments under "viewedUser", then redrawn on every resume from a fresh user-details request by
 * that user's id. Tapping a box opens a dialog with the period's attendance text, start and
 * finish. After each successful refresh the fetched User is passed to the parent fragment's
 * listener.
 */
package com.pelmerix.compass.ui.fragments.userprofile;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.rolls.TimeLinePeriod;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import retrofit.RetrofitError;

public class RollStripeFragment extends BaseFragment
{
	/***********
	 * Layouts *
	 ***********/

	LinearLayout stripe;
	RelativeLayout rollStripeLayout;

	/******************
	 * Private Fields *
	 ******************/

	private User viewedUser;
	private Context context;

	/***************
	 * Public Overrides
	 ***************/

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		try
		{
			// With no parent fragment the cast of null succeeds and the listener stays null, which
			// is why the success callback checks it.
			userDetailsUpdateListener = (OnUserDetailsUpdateListener) getParentFragment();
		}
		catch (ClassCastException e)
		{
			// A parent of another type fails at attach time, with the parent's own text in the
			// message.
			throw new ClassCastException(getParentFragment().toString()
					+ " must implement OnUserDetailsUpdateListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_roll_stripe, container, false);

		/* Get Views */
		stripe = view.findViewById(R.id.roll_stripe);
		rollStripeLayout = view.findViewById(R.id.roll_stripe_layout);

		context = getContext();

		/* Get arguments from parent fragment */
		viewedUser = getArguments().getParcelable("viewedUser");

		// When the argument is missing no stripe is drawn here, and the layout keeps its inflated
		// visibility.
		if (viewedUser != null)
			setupRollStripe(viewedUser.getTimeLinePeriods());

		return view;
	}

	/**
	 * Updates UI when screen is resumed
	 */
	@Override
	public void onResume()
	{
		// API Call to get Users details
		UserDetailsApi userDetailsApi = new UserDetailsApi(context);

		userDetailsApi.setUserDetailsListener(new UserDetailsApi.UserDetailsListener()
		{
			@Override
			public void onSuccess(GenericMobileResponse<User> gmr)
			{
				TimeLinePeriod[] timeLinePeriods = gmr.getData().getTimeLinePeriods();

				setupRollStripe(timeLinePeriods);

				// The full fetched User goes to the parent listener only if one was found in
				// onAttach.
				if (userDetailsUpdateListener != null)
					userDetailsUpdateListener.onUserDetailsUpdated(gmr.getData());
			}

			// Server and network errors are ignored, so the stripe keeps whatever was drawn last.
			@Override
			public void onCompassError(GenericMobileResponse gmr)
			{

			}

			@Override
			public void onRetrofitError(RetrofitError error)
			{

			}
		});

		// The request uses the id from the arguments, and a new API client is created on each
		// resume.
		userDetailsApi.getUserDetailsById(viewedUser.userId);

		super.onResume();
	}

	/***************
	 * Private Methods
	 ***************/

	private void setupRollStripe(TimeLinePeriod[] timeLinePeriods)
	{
		/* Clear current views */
		stripe.removeAllViews();

		/* If roll stripe cannot be shown, exit */
		if (timeLinePeriods == null ||
				timeLinePeriods.length == 0)
		{
			rollStripeLayout.setVisibility(View.GONE);
			return;
		}

		// Because all views were removed first, a redraw from onResume after onCreateView replaces
		// the boxes instead of appending to them.
		for (final TimeLinePeriod timeLinePeriod : timeLinePeriods)
		{
			/* Create new view element */
			View box = new LinearLayout(context);
			box.setBackground(context.getResources().getDrawable(R.drawable.border_rounded_corners));

			/* Set size of box */
			ViewGroup.MarginLayoutParams marginParams =
					new ViewGroup.MarginLayoutParams(70, 70);

			// Size and margin are raw pixels: each box is 70 by 70 with a 10 pixel gap on its
			// right, so its visible size depends on screen density.
			marginParams.setMargins(0, 0, 10, 0);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(marginParams);
			box.setLayoutParams(layoutParams);

			/* Apply colour filter to background */
			box.setId(0);
			// The status colour is applied as a filter on the background drawable, and SRC mode
			// replaces the drawable's colours with it.
			Drawable d = box.getBackground();

			// Codes 1 to 5 each pick a fixed colour; any other code turns grey only when its
			// status name is blank and otherwise keeps the unfiltered background.
			switch (timeLinePeriod.getStatus())
			{
				case 1:
				{
					d.setColorFilter(context.getResources().getColor(R.color.roll_stripe_green),
							PorterDuff.Mode.SRC);

					break;
				}

				case 2:
				{
					d.setColorFilter(context.getResources().getColor(R.color.roll_stripe_orange),
							PorterDuff.Mode.SRC);

					break;
				}

				// Not Present Unexplained
				case 3:
				{
					d.setColorFilter(context.getResources().getColor(R.color.roll_stripe_red),
							PorterDuff.Mode.SRC);

					break;
				}

				// Late Unexplained and Explained
				case 4:
				{
					d.setColorFilter(context.getResources().getColor(R.color.roll_stripe_yellow),
							PorterDuff.Mode.SRC);

					break;
				}

				case 5:
				{
					d.setColorFilter(context.getResources().getColor(R.color.roll_stripe_blue),
							PorterDuff.Mode.SRC);

					break;
				}

				default:
				{
					if (StringHelper.IsNullOrWhitespace(timeLinePeriod.getStatusName()))
						d.setColorFilter(context.getResources().getColor(R.color.roll_stripe_grey),
								PorterDuff.Mode.SRC);

					break;
				}
			}

			/* Add listener to show period details */
			box.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The dialog text mostly follows the status name, but codes 3 and 4 use fixed
					// labels.
					String statusString;

					switch (timeLinePeriod.getStatus())
					{
						case 1:
						{
							statusString = timeLinePeriod.getStatusName();

							break;
						}

						case 2:
						{
							statusString = timeLinePeriod.getStatusName();

							break;
						}

						// Not Present Unexplained
						case 3:
						{
							statusString = "Not Present Unexplained";

							break;
						}

						// Late Unexplained and Late Explained
						case 4:
						{
							// A status name containing an apostrophe is shown as Late Unexplained,
							// and any other name as Late Explained.
							if (timeLinePeriod.getStatusName().contains("'"))
								statusString = "Late Unexplained";
							else
								statusString = "Late Explained";

							break;
						}

						case 5:
						{
							statusString = timeLinePeriod.getStatusName();

							break;
						}

						default:
						{
							// Matches the grey box above: a blank name reads No Roll, otherwise
							// the name itself is shown.
							if (StringHelper.IsNullOrWhitespace(timeLinePeriod.getStatusName()))
								statusString = "No Roll";
							else
								statusString = timeLinePeriod.getStatusName();

							break;
						}
					}

					// The values are joined into HTML and rendered with bold labels and blank
					// lines between the three entries.
					Spanned message =
							Html.fromHtml
									(
											"<p><strong>Attendance: </strong>" + statusString +
													"<br/><br/><strong>Start: </strong>" + timeLinePeriod.getStart() +
													"<br/><br/><strong>Finish: </strong>" + timeLinePeriod.getFinish() + "</p>"
									);

					/* Build and show dialog */
					AlertDialog dialog = new AlertDialog
							.Builder(context)
							.setTitle(timeLinePeriod.getPeriodName())
							.setMessage(message)
							.setPositiveButton("Done", null)
							.create();

					dialog.show();
				}
			});

			/* Set View visibility */
			box.setVisibility(View.VISIBLE);

			/* Add View to stripe */
			stripe.addView(box);
		}

		/* Show Roll Stripe */
		stripe.setVisibility(View.VISIBLE);
		rollStripeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Set once in onAttach from the parent fragment, and null when the fragment has no parent.
	 */
	private OnUserDetailsUpdateListener userDetailsUpdateListener;

	/**************
	 * Interfaces *
	 **************/

	public interface OnUserDetailsUpdateListener
	{
		/**
		 * Called after each successful refresh in onResume with the newly fetched User.
		 */
		public void onUserDetailsUpdated(User user);
	}
}
