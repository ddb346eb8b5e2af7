/*
 * Gives implementing ticket types one Date each for comparison.
 */
package com.lanrara.mobile.engine.model;

import java.util.Date;

public interface IRootTicket
{
	public Date getDateTimeForComparison();
}
