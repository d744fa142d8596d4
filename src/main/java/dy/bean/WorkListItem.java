/*
 * Short work entry with title, join date, start time and company name.
 */
package dy.bean;

public class WorkListItem {
    public String title;
    public String in_company_date;
    public String start_time;
    public String company_name;
}
