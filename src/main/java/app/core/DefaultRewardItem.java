/*
 * Fixed ad reward item that reports an amount of one and a constant type.
 */
package app.core;

import com.google.android.gms.ads.rewarded.RewardItem;

public final class DefaultRewardItem implements RewardItem
{
	@Override
	public final int getAmount()
	{
		return 1;
	}

	@Override
	public final String getType()
	{
		return "";
	}
}
