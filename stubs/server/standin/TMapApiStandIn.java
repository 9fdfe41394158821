package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the T map open API that the map SDK (com.cysanix.Tmap) calls on host
 * apis.tmap-service.example: TMapData's routes, time-machine route, reverse geocoding, POI
 * searches, business categories, autocomplete and reverse label, the API key check, and the map
 * tiles TMapView and ResourceManager load. Answers are computed from the places, addresses,
 * categories and roads in tmap-data.txt, in the XML the SDK's parsers read. Routes are shortest
 * paths over the stored roads open to the mode; tiles are plain placeholder PNGs, one colour per
 * tile kind. The key check stands in for the API's licence check and refuses every key.
 */
public class TMapApiStandIn implements HttpHandler {
	public static final String HOST = "apis.tmap-service.example";

	private static final double EARTH_RADIUS = 6371000;
	/** km/h per mode, for the route's totalTime. */
	private static final Map<Character, Double> SPEED = new HashMap<Character, Double>();
	static {
		// Route times come only from these fixed speeds applied to the line's great-circle length,
		// and no traffic is taken into account; the real T map API reckons its route times from
		// its own road and traffic data.
		SPEED.put('c', 40.0);
		SPEED.put('p', 4.0);
		SPEED.put('b', 15.0);
	}
	private static final int MAX_SUGGESTIONS = 10;
	/** A reverse-geocoded point must lie this close to a stored address. */
	private static final double MAX_ADDRESS_DISTANCE = 2000;
	/** A reverse label is the nearest place within this many screen pixels at the asked level. */
	private static final double LABEL_PIXELS = 20;

	static class Address {
		double lat, lon;
		String cityDo, guGun, legalDong, legalDongCode, ri, bunji, roadName, roadCode, buildingIndex, buildingName;
	}

	static class Biz {
		String upperCode, upperName, middleCode, middleName, lowerCode, lowerName;
	}

	static class Poi {
		String id, name, telNo, zipCode, homepageURL, desc, parkFlag;
		double lat, lon;
		Biz biz;
		Address address;
	}

	static class Node {
		String id, name;
		double lat, lon;
		List<Road> roads = new ArrayList<Road>();
	}

	static class Road {
		Node a, b;
		String modes;
	}

	static class BadRequest extends Exception {
		final int status;

		BadRequest(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private final List<Address> addresses = new ArrayList<Address>();
	private final Map<String, Biz> categories = new LinkedHashMap<String, Biz>();
	private final List<Poi> pois = new ArrayList<Poi>();
	private final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
	private final Map<String, byte[]> tiles = new HashMap<String, byte[]>();

	/** Reads tmap-data.txt from this folder, relative to the project folder (Maven's working directory). */
	public TMapApiStandIn() throws IOException {
		this(Paths.get("stubs/server/standin/tmap-data.txt"));
	}

	public TMapApiStandIn(Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			if (f[0].equals("addr")) {
				Address a = new Address();
				a.lat = Double.parseDouble(f[1]);
				a.lon = Double.parseDouble(f[2]);
				a.cityDo = f[3];
				a.guGun = f[4];
				a.legalDong = f[5];
				a.legalDongCode = f[6];
				a.ri = f[7];
				a.bunji = f[8];
				a.roadName = f[9];
				a.roadCode = f[10];
				a.buildingIndex = f[11];
				a.buildingName = f[12];
				addresses.add(a);
			} else if (f[0].equals("biz")) {
				Biz b = new Biz();
				b.upperCode = f[1];
				b.upperName = f[2];
				b.middleCode = f[3];
				b.middleName = f[4];
				b.lowerCode = f[5];
				b.lowerName = f[6];
				categories.put(b.lowerCode, b);
			} else if (f[0].equals("poi")) {
				Poi p = new Poi();
				p.id = f[1];
				p.name = f[2];
				p.telNo = f[3];
				p.lat = Double.parseDouble(f[4]);
				p.lon = Double.parseDouble(f[5]);
				p.biz = categories.get(f[6]);
				p.parkFlag = f[7];
				p.zipCode = f[8];
				p.homepageURL = f[9];
				p.desc = f[10];
				p.address = nearestAddress(p.lat, p.lon);
				pois.add(p);
			} else if (f[0].equals("node")) {
				Node n = new Node();
				n.id = f[1];
				n.lat = Double.parseDouble(f[2]);
				n.lon = Double.parseDouble(f[3]);
				n.name = f[4];
				nodes.put(n.id, n);
			} else if (f[0].equals("road")) {
				Road r = new Road();
				r.a = nodes.get(f[1]);
				r.b = nodes.get(f[2]);
				r.modes = f[3];
				r.a.roads.add(r);
				r.b.roads.add(r);
			}
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.endsWith(".png")) {
				sendTile(exchange, path);
				return;
			}
			Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
			String body = readBody(exchange.getRequestBody());
			String xml;
			if (path.equals("/tmap/js") || path.equals("/tlp/js")) {
				String key = path.equals("/tlp/js") ? params.get("bizAppId") : exchange.getRequestHeaders().getFirst("appKey");
				throw new BadRequest(401, key == null || key.isEmpty() ? "appKey is missing" : "appKey " + key + " is not registered");
			} else if (path.equals("/tmap/routes/prediction")) {
				xml = timeMachineRoute(body);
			} else if (path.equals("/tmap/routes") || path.equals("/tmap/routes/pedestrian") || path.equals("/tmap/routes/bicycle")) {
				params.putAll(parseForm(body));
				char mode = path.endsWith("pedestrian") ? 'p' : path.endsWith("bicycle") ? 'b' : 'c';
				xml = route(params, mode);
			} else if (path.equals("/tmap/geo/reversegeocoding")) {
				xml = reverseGeocoding(params);
			} else if (path.equals("/tmap/geo/reverseLabel")) {
				xml = reverseLabel(params);
			} else if (path.equals("/tmap/pois")) {
				xml = searchPois(params);
			} else if (path.equals("/tmap/pois/search/around")) {
				xml = aroundCategoryPois(params);
			} else if (path.startsWith("/tmap/pois/")) {
				xml = poiDetail(path.substring("/tmap/pois/".length()));
			} else if (path.equals("/tmap/poi/categories")) {
				xml = bizCategories(params);
			} else if (path.equals("/tmap/poi/autoComplete")) {
				xml = autoComplete(params);
			} else if (path.equals("/tmap/poi/findPoiAreaDataByName")) {
				xml = areaByDong(params);
			} else {
				throw new BadRequest(404, "No API at " + path);
			}
			send(exchange, 200, "application/xml;charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
		} catch (BadRequest e) {
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error><id>" + e.status + "</id><category>tmap</category><code>"
					+ e.status + "</code><message>" + esc(e.getMessage()) + "</message></error>";
			send(exchange, e.status, "application/xml;charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
		}
	}

	// --- routes ---

	private String route(Map<String, String> params, char mode) throws BadRequest {
		double startLat = number(params, "startY"), startLon = number(params, "startX");
		double endLat = number(params, "endY"), endLon = number(params, "endX");
		List<double[]> line = routeLine(startLat, startLon, endLat, endLon, mode);
		StringBuilder xml = routeHead(line, mode);
		xml.append(pointPlacemark(params.get("startName"), startLat, startLon));
		xml.append(pointPlacemark(params.get("endName"), endLat, endLon));
		return xml.append("</Document></kml>").toString();
	}

	/**
	 * The car route from the departure through the way points to the destination, with the other
	 * end of the trip reckoned from the prediction time: an "arrival" prediction gives the
	 * departure time, any other the arrival time.
	 */
	private String timeMachineRoute(String body) throws BadRequest {
		try {
			JSONObject info = new JSONObject(body).getJSONObject("routesInfo");
			JSONObject departure = info.getJSONObject("departure");
			JSONObject destination = info.getJSONObject("destination");
			List<double[]> stops = new ArrayList<double[]>();
			stops.add(new double[] { departure.getDouble("lat"), departure.getDouble("lon") });
			JSONObject wayPoints = info.optJSONObject("wayPoints");
			if (wayPoints != null) {
				JSONArray list = wayPoints.getJSONArray("wayPoint");
				for (int i = 0; i < list.length(); i++)
					stops.add(new double[] { list.getJSONObject(i).getDouble("lat"), list.getJSONObject(i).getDouble("lon") });
			}
			stops.add(new double[] { destination.getDouble("lat"), destination.getDouble("lon") });
			List<double[]> line = new ArrayList<double[]>();
			for (int i = 0; i + 1 < stops.size(); i++) {
				List<double[]> leg = routeLine(stops.get(i)[0], stops.get(i)[1], stops.get(i + 1)[0], stops.get(i + 1)[1], 'c');
				line.addAll(i == 0 ? leg : leg.subList(1, leg.size()));
			}
			String type = info.optString("predictionType");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
			long time = format.parse(info.getString("predictionTime")).getTime();
			long travel = travelSeconds(line, 'c') * 1000;
			long departAt = type.equals("arrival") ? time - travel : time;
			StringBuilder xml = routeHead(line, 'c');
			xml.append("<predictionType>").append(esc(type)).append("</predictionType>");
			xml.append("<departureTime>").append(format.format(new Date(departAt))).append("</departureTime>");
			xml.append("<arrivalTime>").append(format.format(new Date(departAt + travel))).append("</arrivalTime>");
			xml.append(pointPlacemark(departure.optString("name"), stops.get(0)[0], stops.get(0)[1]));
			xml.append(pointPlacemark(destination.optString("name"), stops.get(stops.size() - 1)[0], stops.get(stops.size() - 1)[1]));
			return xml.append("</Document></kml>").toString();
		} catch (JSONException e) {
			throw new BadRequest(400, "Bad routesInfo: " + e.getMessage());
		} catch (ParseException e) {
			throw new BadRequest(400, "Bad predictionTime: " + e.getMessage());
		}
	}

	private StringBuilder routeHead(List<double[]> line, char mode) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml><Document>");
		xml.append("<totalDistance>").append(Math.round(length(line))).append("</totalDistance>");
		xml.append("<totalTime>").append(travelSeconds(line, mode)).append("</totalTime>");
		xml.append("<Placemark><LineString><coordinates>");
		for (int i = 0; i < line.size(); i++)
			xml.append(i == 0 ? "" : " ").append(coord(line.get(i)[1])).append(',').append(coord(line.get(i)[0]));
		return xml.append("</coordinates></LineString></Placemark>");
	}

	private String pointPlacemark(String name, double lat, double lon) {
		return "<Placemark><name>" + esc(name == null ? "" : name) + "</name><Point><coordinates>" + coord(lon) + "," + coord(lat)
				+ "</coordinates></Point></Placemark>";
	}

	/**
	 * Start, the shortest way over the roads open to the mode between the junctions nearest to
	 * start and end (Dijkstra), then end; as {lat, lon} points. A start or end on a junction is
	 * given once.
	 */
	private List<double[]> routeLine(double startLat, double startLon, double endLat, double endLon, char mode) throws BadRequest {
		Node from = nearestNode(startLat, startLon, mode), to = nearestNode(endLat, endLon, mode);
		Map<Node, Double> dist = new HashMap<Node, Double>();
		Map<Node, Node> previous = new HashMap<Node, Node>();
		List<Node> open = new ArrayList<Node>(nodes.values());
		for (Node n : open)
			dist.put(n, Double.MAX_VALUE);
		dist.put(from, 0.0);
		while (!open.isEmpty()) {
			Node n = open.get(0);
			for (Node m : open)
				if (dist.get(m) < dist.get(n))
					n = m;
			open.remove(n);
			if (n == to || dist.get(n) == Double.MAX_VALUE)
				break;
			for (Road r : n.roads) {
				if (r.modes.indexOf(mode) < 0)
					continue;
				Node other = r.a == n ? r.b : r.a;
				double d = dist.get(n) + distance(n.lat, n.lon, other.lat, other.lon);
				if (d < dist.get(other)) {
					dist.put(other, d);
					previous.put(other, n);
				}
			}
		}
		if (dist.get(to) == Double.MAX_VALUE)
			throw new BadRequest(404, "No route between the points");
		List<double[]> line = new ArrayList<double[]>();
		for (Node n = to; n != null; n = previous.get(n))
			line.add(0, new double[] { n.lat, n.lon });
		if (startLat != from.lat || startLon != from.lon)
			line.add(0, new double[] { startLat, startLon });
		if (endLat != to.lat || endLon != to.lon)
			line.add(new double[] { endLat, endLon });
		return line;
	}

	private Node nearestNode(double lat, double lon, char mode) throws BadRequest {
		Node best = null;
		for (Node n : nodes.values()) {
			boolean open = false;
			for (Road r : n.roads)
				open |= r.modes.indexOf(mode) >= 0;
			if (open && (best == null || distance(lat, lon, n.lat, n.lon) < distance(lat, lon, best.lat, best.lon)))
				best = n;
		}
		if (best == null)
			throw new BadRequest(404, "No road for this mode");
		return best;
	}

	private double length(List<double[]> line) {
		double total = 0;
		for (int i = 0; i + 1 < line.size(); i++)
			total += distance(line.get(i)[0], line.get(i)[1], line.get(i + 1)[0], line.get(i + 1)[1]);
		return total;
	}

	private long travelSeconds(List<double[]> line, char mode) {
		return Math.round(length(line) / (SPEED.get(mode) * 1000 / 3600));
	}

	// --- addresses ---

	/**
	 * The nearest stored address. addressType A03 gives the road-name address as fullAddress, any
	 * other type the lot-number (legal dong) address.
	 */
	private String reverseGeocoding(Map<String, String> params) throws BadRequest {
		double lat = number(params, "lat"), lon = number(params, "lon");
		Address a = nearestAddress(lat, lon);
		double d = distance(lat, lon, a.lat, a.lon);
		if (d > MAX_ADDRESS_DISTANCE)
			throw new BadRequest(404, "No address near " + lat + "," + lon);
		String type = params.containsKey("addressType") ? params.get("addressType") : "A02";
		String full = type.equals("A03") ? join(a.cityDo, a.guGun, a.roadName, a.buildingIndex) : join(a.cityDo, a.guGun, a.legalDong, a.ri, a.bunji);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><addressInfo>");
		tag(xml, "fullAddress", full);
		tag(xml, "addressType", type);
		tag(xml, "city_do", a.cityDo);
		tag(xml, "gu_gun", a.guGun);
		tag(xml, "legalDong", a.legalDong);
		tag(xml, "legalDongCode", a.legalDongCode);
		tag(xml, "ri", a.ri);
		tag(xml, "bunji", a.bunji);
		tag(xml, "roadName", a.roadName);
		tag(xml, "roadCode", a.roadCode);
		tag(xml, "buildingIndex", a.buildingIndex);
		tag(xml, "buildingName", a.buildingName);
		tag(xml, "mappingDistance", String.valueOf(Math.round(d)));
		return xml.append("</addressInfo>").toString();
	}

	/**
	 * The dongs whose name contains area_dong, each at the middle of its stored addresses, paged
	 * by count and page.
	 */
	private String areaByDong(Map<String, String> params) throws BadRequest {
		String dong = required(params, "area_dong");
		Map<String, List<Address>> found = new LinkedHashMap<String, List<Address>>();
		for (Address a : addresses) {
			if (!a.legalDong.contains(dong))
				continue;
			String name = join(a.cityDo, a.guGun, a.legalDong);
			if (!found.containsKey(name))
				found.put(name, new ArrayList<Address>());
			found.get(name).add(a);
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><findPoiAreaDataByName>");
		for (String name : page(new ArrayList<String>(found.keySet()), params)) {
			double lat = 0, lon = 0;
			for (Address a : found.get(name)) {
				lat += a.lat / found.get(name).size();
				lon += a.lon / found.get(name).size();
			}
			xml.append("<dongInfo>");
			tag(xml, "address", name);
			tag(xml, "resLat", coord(lat));
			tag(xml, "resLon", coord(lon));
			xml.append("</dongInfo>");
		}
		return xml.append("</findPoiAreaDataByName>").toString();
	}

	private Address nearestAddress(double lat, double lon) {
		Address best = null;
		for (Address a : addresses)
			if (best == null || distance(lat, lon, a.lat, a.lon) < distance(lat, lon, best.lat, best.lon))
				best = a;
		return best;
	}

	// --- places ---

	/**
	 * Without a centre: places whose name or address contains the keyword, in stored order. With
	 * centerLat/centerLon (the around search): places whose name contains it, nearest first,
	 * within radius km (0: no limit).
	 */
	private String searchPois(Map<String, String> params) throws BadRequest {
		String keyword = required(params, "searchKeyword");
		List<Poi> found = new ArrayList<Poi>();
		if (!params.containsKey("centerLat")) {
			for (Poi p : pois)
				if (p.name.contains(keyword) || addressText(p.address).contains(keyword))
					found.add(p);
			return poiList(page(found, params), found.size(), null, null);
		}
		final double lat = number(params, "centerLat"), lon = number(params, "centerLon");
		for (Poi p : pois)
			if (p.name.contains(keyword) && inRadius(p, lat, lon, params))
				found.add(p);
		sortByDistance(found, lat, lon);
		return poiList(page(found, params), found.size(), lat, lon);
	}

	/**
	 * Places of the given categories (names split by ';', matched against the upper, middle and
	 * lower business names) around the centre, nearest first, within radius km (0 or none: no
	 * limit).
	 */
	private String aroundCategoryPois(Map<String, String> params) throws BadRequest {
		String[] names = required(params, "categories").split(";");
		double lat = number(params, "centerLat"), lon = number(params, "centerLon");
		List<Poi> found = new ArrayList<Poi>();
		for (Poi p : pois) {
			boolean match = false;
			for (String name : names)
				match |= name.equals(p.biz.upperName) || name.equals(p.biz.middleName) || name.equals(p.biz.lowerName);
			if (match && inRadius(p, lat, lon, params))
				found.add(p);
		}
		sortByDistance(found, lat, lon);
		return poiList(page(found, params), found.size(), lat, lon);
	}

	private String poiDetail(String id) throws BadRequest {
		for (Poi p : pois) {
			if (!p.id.equals(id))
				continue;
			Node junction = null;
			for (Node n : nodes.values())
				if (junction == null || distance(p.lat, p.lon, n.lat, n.lon) < distance(p.lat, p.lon, junction.lat, junction.lon))
					junction = n;
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><poiDetailInfo>");
			tag(xml, "id", p.id);
			tag(xml, "name", p.name);
			tag(xml, "bizCatName", p.biz.lowerName);
			tag(xml, "tel", p.telNo);
			tag(xml, "lat", coord(p.lat));
			tag(xml, "lon", coord(p.lon));
			tag(xml, "address", addressText(p.address));
			tag(xml, "firstNo", lotPart(p.address.bunji, 0));
			tag(xml, "secondNo", lotPart(p.address.bunji, 1));
			tag(xml, "zipCode", p.zipCode);
			tag(xml, "homepageURL", p.homepageURL);
			tag(xml, "routeInfo", junction.name + " " + Math.round(distance(p.lat, p.lon, junction.lat, junction.lon)) + "m");
			tag(xml, "additionalInfo", p.parkFlag.equals("1") ? "주차가능" : "주차불가");
			tag(xml, "desc", p.desc);
			return xml.append("</poiDetailInfo>").toString();
		}
		throw new BadRequest(404, "No place " + id);
	}

	/**
	 * distance (m) and radius (km) are given when the search has a centre.
	 */
	private String poiList(List<Poi> list, int total, Double lat, Double lon) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><searchPoiInfo>");
		tag(xml, "totalCount", String.valueOf(total));
		tag(xml, "count", String.valueOf(list.size()));
		xml.append("<pois>");
		for (Poi p : list) {
			xml.append("<poi>");
			tag(xml, "id", p.id);
			tag(xml, "name", p.name);
			tag(xml, "telNo", p.telNo);
			tag(xml, "frontLat", coord(p.lat));
			tag(xml, "frontLon", coord(p.lon));
			// This stub gives the place's single stored point as both the front and the noor
			// coordinates; the real API can give these as two different points.
			tag(xml, "noorLat", coord(p.lat));
			tag(xml, "noorLon", coord(p.lon));
			tag(xml, "upperAddrName", p.address.cityDo);
			tag(xml, "middleAddrName", p.address.guGun);
			tag(xml, "lowerAddrName", p.address.legalDong);
			tag(xml, "detailAddrName", p.address.ri);
			tag(xml, "firstNo", lotPart(p.address.bunji, 0));
			tag(xml, "secondNo", lotPart(p.address.bunji, 1));
			tag(xml, "roadName", p.address.roadName);
			tag(xml, "buildingNo1", lotPart(p.address.buildingIndex, 0));
			tag(xml, "buildingNo2", lotPart(p.address.buildingIndex, 1));
			tag(xml, "upperBizName", p.biz.upperName);
			tag(xml, "middleBizName", p.biz.middleName);
			tag(xml, "lowerBizName", p.biz.lowerName);
			tag(xml, "parkFlag", p.parkFlag);
			tag(xml, "detailInfoFlag", p.desc.isEmpty() ? "0" : "1");
			tag(xml, "desc", p.desc);
			if (lat != null) {
				double d = distance(lat, lon, p.lat, p.lon);
				tag(xml, "distance", String.valueOf(Math.round(d)));
				tag(xml, "radius", String.format(Locale.US, "%.2f", d / 1000));
			}
			xml.append("</poi>");
		}
		return xml.append("</pois></searchPoiInfo>").toString();
	}

	private boolean inRadius(Poi p, double lat, double lon, Map<String, String> params) throws BadRequest {
		double radius = params.containsKey("radius") ? number(params, "radius") : 0;
		return radius <= 0 || distance(lat, lon, p.lat, p.lon) <= radius * 1000;
	}

	private void sortByDistance(List<Poi> list, final double lat, final double lon) {
		Collections.sort(list, new Comparator<Poi>() {
			@Override
			public int compare(Poi a, Poi b) {
				return Double.compare(distance(lat, lon, a.lat, a.lon), distance(lat, lon, b.lat, b.lon));
			}
		});
	}

	/**
	 * Upper and middle categories; with codeType, every lower category with its upper and middle.
	 */
	private String bizCategories(Map<String, String> params) {
		boolean lower = params.containsKey("codeType");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><poiCategories>");
		List<String> seen = new ArrayList<String>();
		for (Biz b : categories.values()) {
			if (!lower && seen.contains(b.middleCode))
				continue;
			seen.add(b.middleCode);
			xml.append("<bizCategory>");
			tag(xml, "upperBizCode", b.upperCode);
			tag(xml, "upperBizName", b.upperName);
			tag(xml, "middleBizCode", b.middleCode);
			tag(xml, "middleBizName", b.middleName);
			if (lower) {
				tag(xml, "lowerBizCode", b.lowerCode);
				tag(xml, "lowerBizName", b.lowerName);
			}
			xml.append("</bizCategory>");
		}
		return xml.append("</poiCategories>").toString();
	}

	/**
	 * Place and dong names containing the keyword, those starting with it first; at most
	 * MAX_SUGGESTIONS.
	 */
	private String autoComplete(Map<String, String> params) throws BadRequest {
		String keyword = required(params, "searchKeyword");
		List<String> first = new ArrayList<String>(), rest = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (Poi p : pois)
			names.add(p.name);
		for (Address a : addresses)
			names.add(a.legalDong);
		for (String name : names) {
			if (first.contains(name) || rest.contains(name) || !name.contains(keyword))
				continue;
			(name.startsWith(keyword) ? first : rest).add(name);
		}
		first.addAll(rest);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><autoComplete>");
		for (String name : first.subList(0, Math.min(MAX_SUGGESTIONS, first.size())))
			xml.append("<suggestions><keyword>").append(esc(name)).append("</keyword></suggestions>");
		return xml.append("</autoComplete>").toString();
	}

	/**
	 * The place nearest to the centre if it lies within LABEL_PIXELS at the map level reqLevel;
	 * otherwise no poiInfo.
	 */
	private String reverseLabel(Map<String, String> params) throws BadRequest {
		double lat = number(params, "centerLat"), lon = number(params, "centerLon");
		int level = (int) number(params, "reqLevel");
		double metersPerPixel = 2 * Math.PI * EARTH_RADIUS * Math.cos(Math.toRadians(lat)) / (256.0 * (1 << level));
		Poi best = null;
		for (Poi p : pois)
			if (best == null || distance(lat, lon, p.lat, p.lon) < distance(lat, lon, best.lat, best.lon))
				best = p;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><reverseLabel>");
		if (best != null && distance(lat, lon, best.lat, best.lon) <= LABEL_PIXELS * metersPerPixel) {
			xml.append("<poiInfo>");
			tag(xml, "id", best.id);
			tag(xml, "poiLat", coord(best.lat));
			tag(xml, "poiLon", coord(best.lon));
			tag(xml, "name", best.name);
			xml.append("</poiInfo>");
		}
		return xml.append("</reverseLabel>").toString();
	}

	// --- tiles ---

	/**
	 * /tmap/tile/{z}/{x}/{y}.png map tiles, and the traffic (rtti) and bicycle (tilecache.cgi)
	 * overlays; z 1..18 and x, y inside the 2^z grid, else 404.
	 */
	private void sendTile(HttpExchange exchange, String path) throws IOException, BadRequest {
		String[] parts = path.substring(0, path.length() - ".png".length()).split("/");
		String kind;
		if (path.startsWith("/tmap/tile/"))
			kind = "map";
		else if (path.startsWith("/tmap/rtti/"))
			kind = "traffic";
		else if (path.startsWith("/tmap/tilecache.cgi/"))
			kind = parts[parts.length - 4].startsWith("facility") ? "facility" : "bicycle";
		else
			throw new BadRequest(404, "No tiles at " + path);
		int z, x, y;
		try {
			z = Integer.parseInt(parts[parts.length - 3]);
			x = Integer.parseInt(parts[parts.length - 2]);
			y = Integer.parseInt(parts[parts.length - 1]);
		} catch (NumberFormatException e) {
			throw new BadRequest(404, "No tile " + path);
		}
		if (z < 1 || z > 18 || x < 0 || y < 0 || x >= 1 << z || y >= 1 << z)
			throw new BadRequest(404, "No tile " + path);
		send(exchange, 200, "image/png", tile(kind));
	}

	private synchronized byte[] tile(String kind) throws IOException {
		if (!tiles.containsKey(kind)) {
			Color color = kind.equals("map") ? new Color(236, 232, 220) : kind.equals("traffic") ? new Color(0, 170, 0, 60)
					: kind.equals("bicycle") ? new Color(0, 90, 220, 60) : new Color(240, 130, 0, 60);
			BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
			for (int i = 0; i < 256; i++)
				for (int j = 0; j < 256; j++)
					image.setRGB(i, j, color.getRGB());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			tiles.put(kind, out.toByteArray());
		}
		return tiles.get(kind);
	}

	// --- helpers ---

	private static Map<String, String> parseForm(String text) throws BadRequest {
		Map<String, String> map = new HashMap<String, String>();
		if (text == null || text.isEmpty())
			return map;
		try {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		} catch (IOException | IllegalArgumentException e) {
			throw new BadRequest(400, "Bad parameters: " + e.getMessage());
		}
		return map;
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String required(Map<String, String> params, String name) throws BadRequest {
		String value = params.get(name);
		if (value == null || value.isEmpty())
			throw new BadRequest(400, name + " is missing");
		return value;
	}

	private static double number(Map<String, String> params, String name) throws BadRequest {
		try {
			return Double.parseDouble(required(params, name));
		} catch (NumberFormatException e) {
			throw new BadRequest(400, name + " is not a number");
		}
	}

	/** The count (default 20) items of page page (default 1). */
	private static <T> List<T> page(List<T> list, Map<String, String> params) throws BadRequest {
		int count = params.containsKey("count") ? (int) number(params, "count") : 20;
		int page = params.containsKey("page") ? (int) number(params, "page") : 1;
		int from = Math.min(list.size(), Math.max(0, (page - 1) * count));
		return list.subList(from, Math.min(list.size(), from + Math.max(0, count)));
	}

	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}

	private static String addressText(Address a) {
		return join(a.cityDo, a.guGun, a.legalDong, a.ri, a.bunji);
	}

	/** "8-84": part 0 is "8", part 1 "84"; "31" has no part 1 (""). */
	private static String lotPart(String number, int part) {
		String[] parts = number.split("-");
		return part < parts.length ? parts[part] : "";
	}

	private static String join(String... parts) {
		StringBuilder text = new StringBuilder();
		for (String part : parts)
			if (!part.isEmpty())
				text.append(text.length() == 0 ? "" : " ").append(part);
		return text.toString();
	}

	private static String coord(double value) {
		return String.format(Locale.US, "%.6f", value);
	}

	private static void tag(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
