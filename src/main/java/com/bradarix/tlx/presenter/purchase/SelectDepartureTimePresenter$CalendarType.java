/*
 * Holds one calendar page's month in applyDate, along with the presenter that created it.
 */
package com.bradarix.tlx.presenter.purchase;

import org.joda.time.DateTime;

public class SelectDepartureTimePresenter$CalendarType
{
  /**
   * The presenter sets this after construction to the first day of the month, at midnight.
   */
  public DateTime applyDate;
  final SelectDepartureTimePresenter presenter;

  public SelectDepartureTimePresenter$CalendarType(SelectDepartureTimePresenter presenter)
  {
    this.presenter = presenter;
  }
}
