/*
 * Serializable interview record holding ids, address, time fields, contact, status and a NoteAword
 * note_aword; every field except note_aword is a string.
 */
package dy.bean;

import java.io.Serializable;

public class InterviewInfo implements Serializable {


		 public String interview_id;
		 public String apply_id;
		 public String title;
		 public String address;
		 public String interview_time;
		 public String add_time;
		 public String phone_number;
		 public String contact;
		 public String route;
		 public String reponse_time;
		 public String status;
		 public String the_time;
		 public String the_date;
		 public String first_salary;
		 /**
		  * The only non-string field here; it stays null unless assigned.
		  */
		 public NoteAword note_aword;
}
