/*
 * Stand-in for the app's backend (the gateway that InlineMobileApplication.WSROOT names), which
 * can't be had here. A small HTTP server on 127.0.0.1 that answers every call of
 * shared/gateway-protocol.md from its own state: users, sites, categories, opening hours, the
 * timeslot length and the appointment form come from gateway-data.json beside this folder;
 * reservations, tickets, appointments and timeslot locks live in memory as the calls make them,
 * and the queue figures follow them.
 */
package stub.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class GatewayServer {

	public static final Path DATA_FILE = Paths.get("stubs", "backend", "gateway-data.json");

	/** An answer with a non-zero return code. */
	private static final class GatewayError extends Exception {
		final int code;

		GatewayError(int code) {
			super("returnCode " + code);
			this.code = code;
		}
	}

	/** The queue figures of one category at one site. */
	private static final class Queue {
		int queueLength;
		int lastServedNumber;
		int currentTicketNumber;
		int assignedCounters;
		int averageDurationOfService;
	}

	/** A reservation, an appointment or a ticket, as this server keeps it. */
	private static final class Entry {
		String deviceId;
		long siteId;
		long categoryId;
		String code;
		Date start;
		Date end;
		long timeslotId;
		int changes;
		String number;

		Entry(String deviceId, long siteId, long categoryId) {
			this.deviceId = deviceId;
			this.siteId = siteId;
			this.categoryId = categoryId;
		}
	}

	private final JsonObject data;
	private final Map<String, Queue> queues = new HashMap<String, Queue>();
	private final Map<String, Entry> reservations = new LinkedHashMap<String, Entry>();
	private final Map<String, Entry> appointments = new LinkedHashMap<String, Entry>();
	private final List<Entry> tickets = new ArrayList<Entry>();
	/** site:category:device to the timeslot that device holds. */
	private final Map<String, Long> locks = new HashMap<String, Long>();
	/** site:category:timeslot to the code of the appointment that booked it. */
	private final Map<String, String> booked = new HashMap<String, String>();
	private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private final SimpleDateFormat timeslotIdFormat = new SimpleDateFormat("yyyyMMddHHmm");
	private int counter;
	private HttpServer httpServer;

	public GatewayServer(Path dataFile) throws IOException {
		try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	/** Starts listening on 127.0.0.1; port 0 takes a free port. */
	public void start(int port) throws IOException {
		httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		httpServer.createContext("/", this::handle);
		httpServer.start();
	}

	public String getAddress() {
		return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
	}

	public void stop() {
		httpServer.stop(0);
	}

	////////////////////////////////////////////////////////////
	// Dispatch
	////////////////////////////////////////////////////////////

	private void handle(HttpExchange exchange) throws IOException {
		JsonObject answer;
		try {
			synchronized (this) {
				answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(), query(exchange.getRequestURI().getRawQuery()));
			}
		} catch (GatewayError error) {
			answer = new JsonObject();
			answer.addProperty("returnCode", error.code);
		} catch (RuntimeException ex) {
			answer = new JsonObject();
			answer.addProperty("returnCode", -1);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JsonObject answer(String method, String rawPath, Map<String, String> query) throws GatewayError {
		String[] path = rawPath.replaceAll("^/+", "").split("/");
		for (int i = 0; i < path.length; i++) {
			path[i] = URLDecoder.decode(path[i], StandardCharsets.UTF_8);
		}
		String name = method + " " + path[0];
		switch (name) {
		case "GET Login": return login(query);
		case "GET Sites": return sites();
		case "GET Site": return categoriesOfSite(number(path, 2), number(path, 3));
		case "GET Categories": return path.length > 2 ? categoriesReverse(number(path, 2)) : categoriesReverse(-1);
		case "GET Ticket": return getTicket(path[1], number(path, 2), number(path, 3), parse(dateTimeFormat, path[4], -102));
		case "PUT Ticket": return checkInTicket(query.get("deviceId"), reservationOf(query));
		case "DELETE CancelTicket": return cancelTicket(reservationOf(query));
		case "PUT UpdateTicket": return updateTicket(reservationOf(query), (int) number(query.get("type")), (int) number(query.get("changeAmount")));
		case "GET Tickets": return myTickets(path[1]);
		case "GET Timeslots": return path.length > 5 ? availableDays(path[1], number(path, 2), number(path, 3), (int) number(path, 4), (int) number(path, 5))
				: timeslotsOfDay(path[1], number(path, 2), number(path, 3), parse(dateFormat, path[4], -109));
		case "PUT Timeslot": return lockTimeslot(path[1], number(path, 2), number(path, 3), number(path, 4));
		case "DELETE Timeslot": return unlockTimeslot(path[1], number(path, 2), number(path, 3));
		case "GET MakeAppointment": return makeAppointment(query.get("deviceId"), JsonParser.parseString(query.get("appointmentForm")).getAsJsonObject().getAsJsonObject("Form"));
		case "PUT Appointment": return checkInAppointment(query.get("deviceId"), appointmentOf(query));
		case "DELETE DeleteAppointment": return cancelAppointment(appointmentOf(query));
		default: throw new GatewayError(-1);
		}
	}

	////////////////////////////////////////////////////////////
	// Calls
	////////////////////////////////////////////////////////////

	private JsonObject login(Map<String, String> query) throws GatewayError {
		for (JsonElement user : data.getAsJsonArray("users")) {
			JsonObject u = user.getAsJsonObject();
			if (u.get("user").getAsString().equals(query.get("user")) && u.get("password").getAsString().equals(query.get("password"))) {
				return ok();
			}
		}
		throw new GatewayError(-116);
	}

	private JsonObject sites() throws GatewayError {
		JsonArray list = new JsonArray();
		for (JsonElement site : data.getAsJsonArray("sites")) {
			list.add(node("Site", site(site.getAsJsonObject())));
		}
		if (list.size() == 0) {
			throw new GatewayError(-10);
		}
		JsonObject answer = new JsonObject();
		answer.add("Sites", list);
		return answer;
	}

	private JsonObject categoriesOfSite(long siteId, long categoryId) throws GatewayError {
		findSite(siteId);
		JsonArray list = new JsonArray();
		for (JsonElement category : data.getAsJsonArray("categories")) {
			JsonObject c = category.getAsJsonObject();
			if (offers(c, siteId) && (categoryId == -1 || c.get("id").getAsLong() == categoryId)) {
				list.add(node("Category", category(c, queue(siteId, c))));
			}
		}
		if (list.size() == 0) {
			throw new GatewayError(categoryId == -1 ? -11 : -101);
		}
		JsonObject answer = new JsonObject();
		answer.add("Categories", list);
		return answer;
	}

	private JsonObject categoriesReverse(long categoryId) throws GatewayError {
		JsonArray list = new JsonArray();
		for (JsonElement category : data.getAsJsonArray("categories")) {
			JsonObject c = category.getAsJsonObject();
			if (categoryId != -1 && c.get("id").getAsLong() != categoryId) {
				continue;
			}
			JsonObject reverse = new JsonObject();
			for (String key : new String[] { "id", "code", "description", "type", "status" }) {
				reverse.add(key, c.get(key));
			}
			JsonArray sites = new JsonArray();
			for (JsonElement siteId : c.getAsJsonArray("sites")) {
				sites.add(node("Site", site(findSite(siteId.getAsLong()))));
			}
			reverse.add("Sites", sites);
			list.add(node("Category", reverse));
		}
		if (list.size() == 0) {
			throw new GatewayError(categoryId == -1 ? -11 : -101);
		}
		JsonObject answer = new JsonObject();
		answer.add("Categories", list);
		return answer;
	}

	private JsonObject getTicket(String deviceId, long siteId, long categoryId, Date arrival) throws GatewayError {
		Queue queue = queue(siteId, findCategory(siteId, categoryId));
		if (arrival.before(new Date())) {
			throw new GatewayError(-102);
		}
		Entry reservation = new Entry(deviceId, siteId, categoryId);
		reservation.code = "R" + (++counter);
		reservation.start = arrival;
		reservations.put(reservation.code, reservation);
		queue.queueLength++;
		return node("Reservation", reservation(reservation));
	}

	private JsonObject checkInTicket(String deviceId, Entry reservation) throws GatewayError {
		reservations.remove(reservation.code);
		return ticket(newTicket(deviceId, reservation.siteId, reservation.categoryId));
	}

	private JsonObject cancelTicket(Entry reservation) throws GatewayError {
		reservations.remove(reservation.code);
		queue(reservation.siteId, findCategory(reservation.siteId, reservation.categoryId)).queueLength--;
		return ok();
	}

	private JsonObject updateTicket(Entry reservation, int type, int changeAmount) throws GatewayError {
		if (changeAmount <= 0) {
			throw new GatewayError(-111);
		}
		if (reservation.changes >= data.get("maxArrivalChanges").getAsInt()) {
			throw new GatewayError(-110);
		}
		Date changed = addMinutes(reservation.start, type == 1 ? -changeAmount : changeAmount);
		if (changed.before(new Date())) {
			throw new GatewayError(-102);
		}
		reservation.start = changed;
		reservation.changes++;
		return ok();
	}

	private JsonObject myTickets(String deviceId) {
		JsonArray appointmentList = new JsonArray();
		for (Entry appointment : appointments.values()) {
			if (appointment.deviceId.equals(deviceId)) {
				appointmentList.add(node("Appointment", appointment(appointment)));
			}
		}
		JsonArray reservationList = new JsonArray();
		for (Entry reservation : reservations.values()) {
			if (reservation.deviceId.equals(deviceId)) {
				reservationList.add(node("Reservation", reservation(reservation)));
			}
		}
		JsonArray ticketList = new JsonArray();
		for (Entry ticket : tickets) {
			if (ticket.deviceId.equals(deviceId)) {
				ticketList.add(node("Ticket", ticket(ticket)));
			}
		}
		JsonObject list = new JsonObject();
		list.add("Appointments", appointmentList);
		list.add("Reservations", reservationList);
		list.add("Tickets", ticketList);
		return node("List", list);
	}

	private JsonObject availableDays(String deviceId, long siteId, long categoryId, int month, int year) throws GatewayError {
		findCategory(siteId, categoryId);
		if (month < 1 || month > 12) {
			throw new GatewayError(-105);
		}
		if (year < 1970) {
			throw new GatewayError(-106);
		}
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(year, month - 1, 1);
		JsonArray days = new JsonArray();
		while (day.get(Calendar.MONTH) == month - 1) {
			if (!freeTimeslots(deviceId, siteId, categoryId, day.getTime()).isEmpty()) {
				days.add(dateTimeFormat.format(day.getTime()));
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		if (days.size() == 0) {
			throw new GatewayError(-14);
		}
		JsonObject answer = new JsonObject();
		answer.add("AvailableDays", days);
		return answer;
	}

	private JsonObject timeslotsOfDay(String deviceId, long siteId, long categoryId, Date day) throws GatewayError {
		findCategory(siteId, categoryId);
		JsonArray list = new JsonArray();
		for (Date start : freeTimeslots(deviceId, siteId, categoryId, day)) {
			JsonObject timeslot = new JsonObject();
			timeslot.addProperty("id", timeslotId(start));
			timeslot.addProperty("startDateTime", dateTimeFormat.format(start));
			timeslot.addProperty("endDateTime", dateTimeFormat.format(addMinutes(start, data.get("timeslotMinutes").getAsInt())));
			list.add(node("Timeslot", timeslot));
		}
		if (list.size() == 0) {
			throw new GatewayError(-14);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("siteId", siteId);
		answer.addProperty("categoryId", categoryId);
		answer.add("Timeslots", list);
		return answer;
	}

	private JsonObject lockTimeslot(String deviceId, long siteId, long categoryId, long timeslotId) throws GatewayError {
		findCategory(siteId, categoryId);
		Date start = timeslotStart(timeslotId);
		if (!freeTimeslots(deviceId, siteId, categoryId, start).contains(start)) {
			throw new GatewayError(-16);
		}
		locks.put(siteId + ":" + categoryId + ":" + deviceId, timeslotId);
		JsonArray elements = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("formElements")) {
			JsonObject e = element.getAsJsonObject().deepCopy();
			e.addProperty("value", "");
			elements.add(node("Element", e));
		}
		JsonObject form = new JsonObject();
		form.addProperty("id", ++counter);
		form.addProperty("siteId", siteId);
		form.addProperty("categoryId", categoryId);
		form.addProperty("timeslotId", timeslotId);
		form.add("Elements", elements);
		return node("Form", form);
	}

	private JsonObject unlockTimeslot(String deviceId, long siteId, long categoryId) {
		locks.remove(siteId + ":" + categoryId + ":" + deviceId);
		return ok();
	}

	private JsonObject makeAppointment(String deviceId, JsonObject form) throws GatewayError {
		long siteId = form.get("siteId").getAsLong();
		long categoryId = form.get("categoryId").getAsLong();
		long timeslotId = form.get("timeslotId").getAsLong();
		findCategory(siteId, categoryId);
		Long locked = locks.get(siteId + ":" + categoryId + ":" + deviceId);
		if (locked == null || locked != timeslotId) {
			throw new GatewayError(-16);
		}
		Map<Long, String> values = new HashMap<Long, String>();
		for (JsonElement node : form.getAsJsonArray("Elements")) {
			JsonObject element = node.getAsJsonObject().getAsJsonObject("Element");
			values.put(element.get("id").getAsLong(), element.has("value") ? element.get("value").getAsString() : "");
		}
		for (JsonElement element : data.getAsJsonArray("formElements")) {
			JsonObject e = element.getAsJsonObject();
			String value = values.get(e.get("id").getAsLong());
			String rule = e.get("regularExpression").getAsString();
			if (value == null || value.trim().isEmpty() || (!rule.isEmpty() && !Pattern.matches(rule, value))) {
				throw new GatewayError(-107);
			}
		}
		locks.remove(siteId + ":" + categoryId + ":" + deviceId);
		Entry appointment = new Entry(deviceId, siteId, categoryId);
		appointment.code = "A" + (++counter);
		appointment.timeslotId = timeslotId;
		appointment.start = timeslotStart(timeslotId);
		appointment.end = addMinutes(appointment.start, data.get("timeslotMinutes").getAsInt());
		appointments.put(appointment.code, appointment);
		booked.put(siteId + ":" + categoryId + ":" + timeslotId, appointment.code);
		return node("Appointment", appointment(appointment));
	}

	private JsonObject checkInAppointment(String deviceId, Entry appointment) throws GatewayError {
		appointments.remove(appointment.code);
		newTicket(deviceId, appointment.siteId, appointment.categoryId);
		queue(appointment.siteId, findCategory(appointment.siteId, appointment.categoryId)).queueLength++;
		return ok();
	}

	private JsonObject cancelAppointment(Entry appointment) {
		appointments.remove(appointment.code);
		booked.remove(appointment.siteId + ":" + appointment.categoryId + ":" + appointment.timeslotId);
		return ok();
	}

	////////////////////////////////////////////////////////////
	// State
	////////////////////////////////////////////////////////////

	private JsonObject findSite(long siteId) throws GatewayError {
		for (JsonElement site : data.getAsJsonArray("sites")) {
			if (site.getAsJsonObject().get("id").getAsLong() == siteId) {
				return site.getAsJsonObject();
			}
		}
		throw new GatewayError(-100);
	}

	/** The category, which the site must offer. */
	private JsonObject findCategory(long siteId, long categoryId) throws GatewayError {
		findSite(siteId);
		for (JsonElement category : data.getAsJsonArray("categories")) {
			JsonObject c = category.getAsJsonObject();
			if (c.get("id").getAsLong() == categoryId && offers(c, siteId)) {
				return c;
			}
		}
		throw new GatewayError(-101);
	}

	private static boolean offers(JsonObject category, long siteId) {
		for (JsonElement id : category.getAsJsonArray("sites")) {
			if (id.getAsLong() == siteId) {
				return true;
			}
		}
		return false;
	}

	private Queue queue(long siteId, JsonObject category) {
		String key = siteId + ":" + category.get("id").getAsLong();
		Queue queue = queues.get(key);
		if (queue == null) {
			queue = new Queue();
			queue.queueLength = category.get("queueLength").getAsInt();
			queue.lastServedNumber = category.get("lastServedNumber").getAsInt();
			queue.currentTicketNumber = category.get("currentTicketNumber").getAsInt();
			queue.assignedCounters = category.get("assignedCounters").getAsInt();
			queue.averageDurationOfService = category.get("averageDurationOfService").getAsInt();
			queues.put(key, queue);
		}
		return queue;
	}

	private Entry newTicket(String deviceId, long siteId, long categoryId) throws GatewayError {
		Queue queue = queue(siteId, findCategory(siteId, categoryId));
		Entry ticket = new Entry(deviceId, siteId, categoryId);
		ticket.number = Integer.toString(++queue.currentTicketNumber);
		ticket.start = new Date();
		tickets.add(ticket);
		return ticket;
	}

	private Entry reservationOf(Map<String, String> query) throws GatewayError {
		return owned(reservations, query, "reservation", "Reservation", -103);
	}

	private Entry appointmentOf(Map<String, String> query) throws GatewayError {
		return owned(appointments, query, "appointment", "Appointment", -104);
	}

	/** The entry named by the JSON node in the query, which must belong to the asking device. */
	private static Entry owned(Map<String, Entry> entries, Map<String, String> query, String parameter, String node, int error) throws GatewayError {
		String json = query.get(parameter);
		JsonObject object = (json == null ? null : JsonParser.parseString(json).getAsJsonObject().getAsJsonObject(node));
		Entry entry = (object == null || !object.has("code") ? null : entries.get(object.get("code").getAsString()));
		if (entry == null || !entry.deviceId.equals(query.get("deviceId"))) {
			throw new GatewayError(error);
		}
		return entry;
	}

	/** The starts of the day's timeslots that are still to come, not booked and not held by another device. */
	private List<Date> freeTimeslots(String deviceId, long siteId, long categoryId, Date day) {
		List<Date> free = new ArrayList<Date>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		for (JsonElement schedule : data.getAsJsonArray("schedules")) {
			JsonObject s = schedule.getAsJsonObject();
			if (s.get("dayOfWeek").getAsInt() != dayOfWeek) {
				continue;
			}
			Date start = atTime(day, s.get("startTime").getAsString());
			Date end = atTime(day, s.get("endTime").getAsString());
			int minutes = data.get("timeslotMinutes").getAsInt();
			for (Date slot = start; !addMinutes(slot, minutes).after(end); slot = addMinutes(slot, minutes)) {
				long id = timeslotId(slot);
				if (slot.after(new Date()) && !booked.containsKey(siteId + ":" + categoryId + ":" + id) && !heldByOther(deviceId, siteId, categoryId, id)) {
					free.add(slot);
				}
			}
		}
		return free;
	}

	private boolean heldByOther(String deviceId, long siteId, long categoryId, long timeslotId) {
		for (Map.Entry<String, Long> lock : locks.entrySet()) {
			if (lock.getValue() == timeslotId && lock.getKey().startsWith(siteId + ":" + categoryId + ":")
					&& !lock.getKey().equals(siteId + ":" + categoryId + ":" + deviceId)) {
				return true;
			}
		}
		return false;
	}

	////////////////////////////////////////////////////////////
	// JSON and values
	////////////////////////////////////////////////////////////

	private JsonObject site(JsonObject site) {
		JsonObject s = new JsonObject();
		for (String key : new String[] { "id", "name", "latitude", "longitude", "information" }) {
			s.add(key, site.get(key));
		}
		JsonArray contacts = new JsonArray();
		for (JsonElement contact : site.getAsJsonArray("contacts")) {
			contacts.add(node("Contact", contact));
		}
		s.add("Contacts", contacts);
		return s;
	}

	private JsonObject category(JsonObject category, Queue queue) {
		JsonObject c = new JsonObject();
		for (String key : new String[] { "id", "code", "description", "type", "status" }) {
			c.add(key, category.get(key));
		}
		c.addProperty("queueLength", queue.queueLength);
		c.addProperty("averageDurationOfService", hoursAndMinutes(queue.averageDurationOfService));
		c.addProperty("lastServedNumber", Integer.toString(queue.lastServedNumber));
		c.addProperty("assignedCounters", queue.assignedCounters);
		c.addProperty("averageWaitingTime", hoursAndMinutes((queue.queueLength * queue.averageDurationOfService + queue.assignedCounters - 1) / queue.assignedCounters));
		c.addProperty("currentTicketNumber", Integer.toString(queue.currentTicketNumber));
		JsonArray schedules = new JsonArray();
		for (JsonElement schedule : data.getAsJsonArray("schedules")) {
			schedules.add(node("Schedule", schedule));
		}
		c.add("Schedules", schedules);
		return c;
	}

	/** The keys that reservations, appointments and tickets share. */
	private static JsonObject entry(Entry entry) {
		JsonObject e = new JsonObject();
		e.addProperty("siteId", entry.siteId);
		e.addProperty("categoryId", entry.categoryId);
		if (entry.code != null) {
			e.addProperty("code", entry.code);
			e.addProperty("codeInBarcode", String.format("%03d%03d%s", entry.siteId, entry.categoryId, entry.code));
		}
		return e;
	}

	private JsonObject reservation(Entry reservation) {
		JsonObject r = entry(reservation);
		r.addProperty("expectedArrivalTime", dateTimeFormat.format(reservation.start));
		r.addProperty("changeArrivalTimeBy", data.get("changeArrivalTimeBy").getAsInt());
		return r;
	}

	private JsonObject appointment(Entry appointment) {
		JsonObject a = entry(appointment);
		a.addProperty("startDateTime", dateTimeFormat.format(appointment.start));
		a.addProperty("endDateTime", dateTimeFormat.format(appointment.end));
		return a;
	}

	private JsonObject ticket(Entry ticket) {
		JsonObject t = entry(ticket);
		t.addProperty("number", ticket.number);
		t.addProperty("dateTime", dateTimeFormat.format(ticket.start));
		return t;
	}

	private static JsonObject node(String name, JsonElement value) {
		JsonObject node = new JsonObject();
		node.add(name, value);
		return node;
	}

	private static JsonObject ok() {
		JsonObject answer = new JsonObject();
		answer.addProperty("returnCode", 0);
		return answer;
	}

	private static String hoursAndMinutes(int minutes) {
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	private long timeslotId(Date start) {
		return Long.parseLong(timeslotIdFormat.format(start));
	}

	private Date timeslotStart(long timeslotId) throws GatewayError {
		return parse(timeslotIdFormat, Long.toString(timeslotId), -16);
	}

	private static Date parse(SimpleDateFormat format, String text, int error) throws GatewayError {
		try {
			return format.parse(text);
		} catch (ParseException ex) {
			throw new GatewayError(error);
		}
	}

	private static Date atTime(Date day, String hoursAndMinutes) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hoursAndMinutes.substring(0, 2)));
		calendar.set(Calendar.MINUTE, Integer.parseInt(hoursAndMinutes.substring(3, 5)));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	private static Date addMinutes(Date date, int minutes) {
		return new Date(date.getTime() + minutes * 60000L);
	}

	private static long number(String[] path, int index) throws GatewayError {
		return number(index < path.length ? path[index] : null);
	}

	private static long number(String text) throws GatewayError {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException ex) {
			throw new GatewayError(-1);
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}
}
