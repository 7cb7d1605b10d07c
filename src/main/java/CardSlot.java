// CardSlot: one showdown entry: seat index, hand category and best-five ranks.
public class CardSlot
{
	public byte playerIndex;
	public int kind;
	public int[] bestFive;

	/**
	 * Package-private, so slots are made only from within this package.
	 */
	CardSlot()
	{
	}
}
