package ir.tapsell.sdk.utils;

/**
 * Declares no members, so it adds no behaviour to the package.
 */
class EmptyHolder 
{
	/* empty file */
}
