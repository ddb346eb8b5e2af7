/*
 * Keeps one lazily created, process-wide holder for the user's current selections (site, category,
 * date, timeslot, ticket object) and the loaded site and category lists, so different parts of the
 * app can share them via getInstance. Setters store the given references, and the id lookups scan
 * those stored lists.
 */
package pt.dravinex.inlinemobile.model;

import com.lanrara.mobile.engine.model.Category;
import com.lanrara.mobile.engine.model.Site;
import com.lanrara.mobile.engine.model.Timeslot;

import java.util.Date;
import java.util.List;

public class ModelLocator {
	
	private static ModelLocator instance;
	
	private Site selectedSite;
	private Category selectedCategory;
	private Date selectedCalendarDate;
	private Timeslot selectedTimeslot;
	/**
	 * Typed as Object, so readers must cast back to whatever type was stored.
	 */
	private Object selectedTicketObject;
	
	private List<Site> siteList;
	private List<Category> categoryList;
	
	/**
	 * Builds the instance on the first call and returns that same one afterwards; the private
	 * constructor makes this the only way to get it.
	 */
	public static ModelLocator getInstance() {
		
		if (instance == null) {
			instance = new ModelLocator();
		}
		
		return instance;
	}
	
	private ModelLocator() { };
	
	public Site getSelectedSite() {
		return selectedSite;
	}

	public void setSelectedSite(Site selectedSite) {
		this.selectedSite = selectedSite;
	}

	public Category getSelectedCategory() {
		return selectedCategory;
	}

	public void setSelectedCategory(Category selectedCategory) {
		this.selectedCategory = selectedCategory;
	}

	public Date getSelectedCalendarDate() {
		return selectedCalendarDate;
	}

	public void setSelectedCalendarDate(Date selectedCalendarDate) {
		this.selectedCalendarDate = selectedCalendarDate;
	}

	public Timeslot getSelectedTimeslot() {
		return selectedTimeslot;
	}

	public void setSelectedTimeslot(Timeslot selectedTimeslot) {
		this.selectedTimeslot = selectedTimeslot;
	}
	
	public Object getSelectedTicketObject() {
		return selectedTicketObject;
	}

	public void setSelectedTicketObject(Object selectedTicketObject) {
		this.selectedTicketObject = selectedTicketObject;
	}
	
	public List<Site> getSiteList() {
		return siteList;
	}

	public void setSiteList(List<Site> siteList) {
		this.siteList = siteList;
	}

	public List<Category> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<Category> categoryList) {
		this.categoryList = categoryList;
	}
	
	/**
	 * Returns the first site with a matching id; for ids 3, 7, 7, asking for 7 gives the earlier
	 * entry. Returns null when the list is null, empty or has no match.
	 */
	public Site getSiteFromId(long id) {
		
		if(siteList != null && siteList.size() != 0) {
			
			for (Site site : siteList) {
				
				if(site.getId() == id)
					return site;

			}
		}
		
		return null;
	}
	
	/**
	 * The same linear scan over categoryList, so null means either no match or no list set yet.
	 */
	public Category getCategoryFromId(long id) {
		
		if(categoryList != null && categoryList.size() != 0) {
			
			for (Category category : categoryList) {
				
				if(category.getId() == id)
					return category;
			}
		}
		
		return null;
	}

}
