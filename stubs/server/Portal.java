// Stands in for the insurer's portals: the customer portal customer.onlinelic.in (security question,
// agent and CLIA sign-in, captcha, policy tracker with paging, maturity and birthday lists, policy register,
// loan and revival quotes, premium paid statement, policy status) and the public site licindia.in (branch and
// doctor locators). StandInServer hands it every request for those hosts. Sessions live in memory;
// each page is computed from the request, the session and the records in stubs/portal.txt.
package stubs;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubs.StandInServer.Reply;

public class Portal implements HttpHandler {
    static final String LICEPS = "https://customer.onlinelic.in/LICEPS/";
    static final String AH = LICEPS + "appmanager/Agent/AgentHome?_nfpb=true", CH = LICEPS + "appmanager/CLIA/CLIAHome?_nfpb=true";
    static final String QUESTION = "What is your date of birth? (DD/MM/YYYY)";
    static final int ROWS_PER_PAGE = 10;
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    // columns of [policies]
    static final int USER = 0, NO = 1, NAME = 2, DOB = 3, PLAN = 4, TERM = 5, PPT = 6, SA = 7, PREMIUM = 8, MODE = 9, DOC = 10, FUP = 11,
            PHONE = 12, EMAIL = 13;

    static class Session {
        String[] login;
        String captcha, policy, statementYear, statementPolicy;
        final Map<String, List<String[]>> lists = new HashMap<>();
    }

    final Map<String, List<String[]>> data;
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Set<String> forms = ConcurrentHashMap.newKeySet();
    final SecureRandom random = new SecureRandom();

    public Portal() {
        File stubs = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts")).getAbsoluteFile().getParentFile();
        data = StandInServer.readStore(new File(stubs, "portal.txt"));
    }

    /**
     * The code that the last captcha picture of a session shows, as its reader sees it. Kept in a system
     * property so that a test reads it whichever class loader brought the server up.
     */
    public static String captcha(String session) {
        return System.getProperty("stubs.portal.captcha." + session);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String[] path = ex.getRequestURI().getPath().split(";jsessionid=");
            String id = path.length > 1 ? path[1] : cookie(ex);
            Map<String, String> p = StandInServer.params(ex);
            Reply reply = host.equals("licindia.in") ? site(path[0], p) : portal(ex, path[0], id, p);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length);
            ex.getResponseBody().write(reply.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
            for (String c : header.split(";\\s*")) if (c.startsWith("JSESSIONID=")) return c.substring(11);
        }
        return null;
    }

    String newSession(HttpExchange ex, String[] login) {
        String id = String.format("%032x", new java.math.BigInteger(128, random));
        Session s = new Session();
        s.login = login;
        sessions.put(id, s);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/; Secure");
        return id;
    }

    // ---- customer portal ----

    Reply portal(HttpExchange ex, String path, String id, Map<String, String> p) {
        Session s = id == null ? null : sessions.get(id);
        switch (path) {
            case "/LICEPS/Login/begin.do":
                newSession(ex, null);
                return loginPage("");
            case "/LICEPS/Login/secureLogin.do":
                String[] login = find("logins", 1, v(p, "{actionForm.userName}"));
                boolean ok = s != null && login != null && login[2].equals(v(p, "{actionForm.password}"))
                        && login[4].equals(v(p, "{actionForm.qreply}").trim());
                if (s != null) sessions.remove(id);
                newSession(ex, ok ? login : null);
                return ok ? home(login) : loginPage("Invalid User ID, Password or answer to the security question.");
            case "/LICEPS/Captcha.jpeg":
                String code = "";
                for (int i = 0; i < 5; i++) code += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32));
                if (s != null) {
                    s.captcha = code;
                    System.setProperty("stubs.portal.captcha." + id, code);
                }
                return new Reply(200, "image/jpeg", jpeg(picture(new String[] {code}, 130, 44, 26)), null);
        }
        if (s == null || s.login == null) return loginPage("Your session has expired. Please sign in again.");
        List<String[]> mine = new ArrayList<>();
        for (String[] policy : data.get("policies")) if (policy[USER].equals(s.login[1])) mine.add(policy);
        String[] policy;
        switch (path) {
            case "/LICEPS/appmanager/Agent/AgentHome":
            case "/LICEPS/appmanager/CLIA/CLIAHome":
                return portlet(s, mine, p);
            case "/LICEPS/appmanager/PolicyLookup/PolicyLookupHome":
                policy = pick(mine, v(p, "policyNo"));
                return page("Policy Lookup", policy == null ? "<p>No such policy under your code.</p>" : "<p>Policy " + policy[NO] + "</p>");
            case "/LICEPS/portlets/util/polView/getPolData.do":
                policy = pick(mine, v(p, "polNo"));
                s.policy = policy == null ? null : policy[NO];
                return page("Policy Status", policy == null ? "<p>No such policy under your code.</p>"
                        : "<form action=\"showPolData.do\"><span class=\"inputFieldLabel\">Date of birth of the life assured (DD/MM/YYYY)</span>"
                        + "<input name=\"{actionForm.qreply}\"></form>");
            case "/LICEPS/portlets/util/polView/showPolData.do":
                policy = pick(mine, s.policy);
                if (policy == null || !policy[DOB].equals(v(p, "{actionForm.qreply}").trim())) {
                    return page("Policy Status", "<p>The answer does not match our records.</p>");
                }
                return new Reply(200, "image/jpeg", status(policy), null);
        }
        return Reply.NOT_FOUND;
    }

    Reply loginPage(String message) {
        return page("Customer Portal", "<p>" + message + "</p><form method=\"post\" action=\"" + LICEPS + "Login/secureLogin.do\"><table>"
                + "<tr><td>Customer Portal</td><td>Agent / CLIA sign-in</td></tr>"
                + "<tr><td>User ID</td><td><input name=\"{actionForm.userName}\"></td></tr>"
                + "<tr><td>Password</td><td><input type=\"password\" name=\"{actionForm.password}\"></td></tr>"
                + "<tr><td>Today</td><td>" + LocalDate.now().format(DMY) + "</td></tr>"
                + "<tr><td>Security question</td><td>" + QUESTION + "</td></tr>"
                + "<tr><td>Answer</td><td><input name=\"{actionForm.qreply}\"></td></tr></table></form>");
    }

    Reply home(String[] login) {
        String[][] links = login[0].equals("agent") ? new String[][] {
                {"AgentPolicyTracker", "Policy Calendar"}, {"AgentPolicyMaturity", "Policy Maturity Alert"},
                {"agent_cust_bday_list_page", "Policy Holder Birth Day List"}, {"AgentLoanCalculator", "Loan Calculator"},
                {"AgentLapsedPolicies", "Lapsed/Revival Details"}, {"AgentPolicyLookup", "Policy Status View"},
                {"AgentPremPaidCertPage", "Premium Paid Statement For All Policies"}}
                : new String[][] {{"clia_agt_pol_track", "Policy Tracker"}};
        StringBuilder b = new StringBuilder("<p>Welcome <label class=\"firstNameDisplay\">" + login[3] + "</label></p><ul>");
        for (String[] link : links) {
            b.append("<li><a href=\"").append(StandInServer.esc((login[0].equals("agent") ? AH : CH) + "&_pageLabel=" + link[0]))
                    .append("\">").append(link[1]).append("</a></li>");
        }
        return page("Home", b.append("</ul>").toString());
    }

    Reply portlet(Session s, List<String[]> mine, Map<String, String> p) {
        String w = v(p, "_windowLabel"), action = v(p, w + "_actionOverride");
        boolean agent = s.login[0].equals("agent");
        String[] policy;
        switch (action.isEmpty() ? v(p, "_pageLabel") : action.substring(action.lastIndexOf('/') + 1)) {
            case "AgentPolicyTracker":
            case "clia_agt_pol_track":
                String window = agent ? "Agent_policy_tracker_portlet" : "cliaAgtPolTrackPortlet_1";
                return page("Policy Tracker", "<form id=\"" + window + (agent ? "agentPolicyTrackerInput" : "cliaPolicyTrackerInput")
                        + "\" method=\"post\" action=\"" + StandInServer.esc((agent ? AH : CH) + "&_windowLabel=" + window + "&" + window
                        + "_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyTracker%2FgetPoliciesForAgent") + "\">"
                        + "FUP from <input name=\"" + window + "{actionForm.FUPFromDate}\"> to <input name=\"" + window
                        + "{actionForm.FUPToDate}\"> <img src=\"" + LICEPS + "Captcha.jpeg\"> <input name=\"" + window
                        + "{actionForm.captchaNo}\"></form>");
            case "getPoliciesForAgent":
                if (s.captcha == null || !s.captcha.equalsIgnoreCase(v(p, w + "{actionForm.captchaNo}").trim())) {
                    return page("Policy Tracker", "<p>Invalid captcha key entered.</p>");
                }
                LocalDate from, to;
                try {
                    from = LocalDate.parse(v(p, w + "{actionForm.FUPFromDate}"), DMY);
                    to = LocalDate.parse(v(p, w + "{actionForm.FUPToDate}"), DMY);
                } catch (RuntimeException e) {
                    return page("Policy Tracker", "<p>Please enter the FUP dates as DD/MM/YYYY.</p>");
                }
                List<String[]> dues = new ArrayList<>();
                for (String[] x : mine) {
                    if (!x[FUP].isEmpty()) continue;
                    for (LocalDate due : dues(x)) {
                        if (due.isBefore(from) || due.isAfter(to)) continue;
                        long year = ChronoUnit.YEARS.between(date(x[DOC]), due) + 1;
                        long commission = Math.round(num(x[PREMIUM]) * (year == 1 ? 0.25 : year <= 3 ? 0.075 : 0.05));
                        dues.add(new String[] {"", x[NO], x[NAME], x[PLAN], x[TERM], x[SA], x[PREMIUM], due.format(DMY), x[DOC], "" + commission});
                    }
                }
                dues.sort(Comparator.comparing((String[] r) -> date(r[7])).thenComparing(r -> r[1]));
                return list(s, w, dues, "Policy Tracker");
            case "pageSelector":
                return listPage(s, w, (int) num(v(p, w + "{actionForm.goToPage}")));
            case "AgentPolicyMaturity":
            case "CLIAAgentPolicyMaturity":
                List<String[]> maturing = new ArrayList<>();
                for (String[] x : mine) {
                    if (x[FUP].isEmpty() && maturity(x).isAfter(LocalDate.now())) {
                        maturing.add(new String[] {"", x[NO], x[NAME], x[TERM], x[PPT], x[DOC], maturity(x).format(DMY)});
                    }
                }
                maturing.sort(Comparator.comparing((String[] r) -> date(r[6])));
                return page("Policy Maturity Alert", table(maturing, true));
            case "AgentPolicyRegister":
                List<String[]> register = new ArrayList<>();
                for (String[] x : mine) {
                    register.add(new String[] {"", x[NO], x[NAME], x[PLAN], x[TERM], x[SA], x[PREMIUM], x[MODE], x[DOC], x[PHONE], x[EMAIL]});
                }
                return page("Policy Register", table(register, true));
            case "agent_cust_bday_list_page":
            case "clia_cust_bday_list_page":
                List<String[]> birthdays = new ArrayList<>();
                for (String[] x : mine) birthdays.add(new String[] {"", x[NAME], x[DOB], x[NO]});
                birthdays.sort(Comparator.comparing((String[] r) -> nextBirthday(date(r[2]))));
                return page("Policy Holder Birth Day List", table(birthdays, true));
            case "AgentLoanCalculator":
                List<String[]> loans = new ArrayList<>();
                for (String[] x : mine) {
                    if (x[FUP].isEmpty() && years(x) >= 3) loans.add(new String[] {"", x[NO], x[NAME], x[PREMIUM]});
                }
                return list(s, "agentLoanCalcPortlet_1", loans, "Loan Calculator");
            case "calcLoan":
                policy = pick(mine, v(p, w + "policyNo"));
                if (policy == null || !policy[FUP].isEmpty() || years(policy) < 3) {
                    return page("Loan Calculator", "<p>Loan is not available on this policy.</p>");
                }
                long years = years(policy), paid = paid(policy).size(), all = dues(policy).size();
                long bonus = Math.round(num(policy[SA]) * 45 / 1000 * years);
                long paidUp = Math.round(num(policy[SA]) * paid / all) + bonus;
                long surrender = Math.round(num(policy[PREMIUM]) * paid * Math.min(0.9, 0.3 + 0.05 * (years - 3)) + bonus * 0.3);
                return page("Loan Calculator", table(Arrays.asList(new String[][] {{policy[NO], policy[DOC], policy[PLAN], policy[TERM],
                        "" + paidUp, "" + bonus, "" + surrender, "" + Math.round(surrender * 0.9)}}), false));
            case "AgentLapsedPolicies":
            case "CLIAAgentLapsedPolicies":
                List<String[]> lapsed = new ArrayList<>();
                for (String[] x : mine) {
                    if (x[FUP].isEmpty()) continue;
                    long total = unpaid(x).size() * num(x[PREMIUM]);
                    lapsed.add(new String[] {"", x[NO], x[NAME], x[PREMIUM], x[FUP], x[MODE], "" + total, "" + Math.round(total * 0.05), "Revival Quote"});
                }
                return list(s, agent ? "Agent_laps_policy_portlet" : "inscliaAgtLapPol", lapsed, "Lapsed Policies");
            case "calcRevivalAmount":
                policy = pick(mine, v(p, w + "policyNo"));
                if (policy == null || policy[FUP].isEmpty()) return page("Revival Quote", "<p>The policy is not lapsed.</p>");
                return page("Revival Quote", layout(17) + "<table>" + revival(policy) + "</table>");
            case "AgentPolicyLookup":
                return page("Policy Lookup", "<form action=\"" + StandInServer.esc(AH + "&_windowLabel=PolicyLookupportlet_51_1"
                        + "&PolicyLookupportlet_51_1_actionOverride=%2Fportlets%2Fagent%2FAgentPolicyLookup%2FshowPolInput")
                        + "\"><input name=\"PolicyLookupportlet_51_1{actionForm.policyNo}\"></form>");
            case "showPolInput":
                policy = pick(mine, v(p, w + "{actionForm.policyNo}"));
                return page("Policy Lookup", policy == null ? "<p>No such policy under your code.</p>" : "<p>Policy " + policy[NO] + "</p>");
            case "AgentPremPaidCertPage":
            case "cliaPremPaidCertPage":
                return page("Premium Paid Statement", "<form id=\"" + (agent ? "Agent_Tax_Certificate_1" : "portlet_59_1")
                        + "CallTaxCertiCtrl\" method=\"post\" action=\"" + StandInServer.esc(AH + "&_windowLabel=Agent_Tax_Certificate_1"
                        + "&Agent_Tax_Certificate_1_actionOverride=%2Fportlets%2Fcustomer%2FAltChannelPrmStmt%2FverifyPolicyNo")
                        + "\"><input name=\"Agent_Tax_Certificate_1{actionForm.policyNo}\"><img src=\"" + LICEPS + "Captcha.jpeg\"></form>");
            case "verifyPolicyNo":
                policy = pick(mine, v(p, w + "{actionForm.policyNo}").trim());
                String year = v(p, w + "wlw-select_key:{actionForm.fromYear}");
                if (policy == null || !year.matches("\\d{4}")) return page("Premium Paid Statement", "<p>No such policy under your code.</p>");
                s.statementPolicy = policy[NO];
                s.statementYear = year;
                return page("Premium Paid Statement", "<form name=\"search\" action=\"" + StandInServer.esc(AH) + "\"></form>"
                        + "<p>Policy " + policy[NO] + ", financial year " + year + "-" + (Integer.parseInt(year) + 1) + "</p>"
                        + "<form name=\"statement\" method=\"post\" action=\"" + StandInServer.esc(AH + "&_windowLabel=Agent_Tax_Certificate_1"
                        + "&Agent_Tax_Certificate_1_actionOverride=%2Fportlets%2Fcustomer%2FAltChannelPrmStmt%2FshowStatement") + "\"></form>");
            case "showStatement":
                policy = pick(mine, s.statementPolicy);
                return policy == null ? page("Premium Paid Statement", "<p>Please enter the policy number first.</p>")
                        : page("Premium Paid Statement", statement(policy, Integer.parseInt(s.statementYear)));
        }
        return page("Home", "<p>This page is not available.</p>");
    }

    /** Keeps the rows of a paged list for its portlet window and shows the first page. */
    Reply list(Session s, String window, List<String[]> rows, String title) {
        for (int i = 0; i < rows.size(); i++) rows.get(i)[0] = "" + (i + 1);
        s.lists.put(window, rows);
        return listPage(s, window, 1);
    }

    Reply listPage(Session s, String window, int page) {
        List<String[]> rows = s.lists.get(window);
        if (rows == null || rows.isEmpty()) return page("Results", "<p>No records found.</p>");
        int pages = (rows.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE;
        page = Math.max(1, Math.min(page, pages));
        return page("Results", table(rows.subList((page - 1) * ROWS_PER_PAGE, Math.min(rows.size(), page * ROWS_PER_PAGE)), false)
                + "<p><span class=\"pagingLabel\">Page " + page + " of</span> <span class=\"pagingLabel\">" + pages + "</span></p>");
    }

    String revival(String[] x) {
        List<LocalDate> unpaid = unpaid(x);
        long premium = num(x[PREMIUM]), total = premium * unpaid.size(), fee = 0;
        for (LocalDate due : unpaid) fee += Math.round(premium * 0.095 * ChronoUnit.DAYS.between(due, LocalDate.now()) / 365);
        String[][] rows = {{"Policy Number", x[NO]}, {"Plan Number", x[PLAN]}, {"Revival Valid Up to", date(x[FUP]).plusYears(5).format(DMY)},
                {"Premiums not paid since", x[FUP]}, {"No of Installment Due", "" + unpaid.size()}, {"Installment Premium (Rs.)", "" + premium},
                {"Total Premium Amount (Rs.)", "" + total}, {"Rate of Interest (% p.a.)", "9.5"}, {"Late fee (Rs.)", "" + fee},
                {"Total Revival Amount (Rs.)", "" + (total + fee)}};
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows.length; i++) b.append("<tr><td>").append(i + 1).append("</td><td>").append(rows[i][0]).append("</td><td>").append(rows[i][1]).append("</td></tr>");
        return b.toString();
    }

    /** The certificate of premiums received in the financial year from 1 April of year. */
    String statement(String[] x, int year) {
        LocalDate from = LocalDate.of(year, 4, 1), to = LocalDate.of(year + 1, 3, 31);
        String[] heads = {"Policy Holder Name", "Policy Number", "Plan / Term", "Date of Commencement", "Mode", "Sum Assured",
                "Installment Premium", "Financial Year", "Next Due Date", "Due Date", "Paid On", "Receipt No", "Premium", "GST", "Late Fee", "Total"};
        LocalDate next = next(x);
        String[] info = {x[NAME], x[NO], x[PLAN] + " / " + x[TERM], x[DOC], x[MODE], x[SA], x[PREMIUM], year + "-" + (year + 1),
                next == null ? "Fully paid" : next.format(DMY)};
        StringBuilder b = new StringBuilder(layout(17));
        String[] branch = find("branches", 0, find("logins", 1, x[USER])[5]);
        b.append("<table><tr><td>").append(branch[1]).append(", ").append(branch[2]).append(", ").append(branch[3]).append(", ")
                .append(branch[5]).append(" ").append(branch[7]).append("</td></tr></table>");
        b.append("<table><tr><td>PREMIUM PAID CERTIFICATE DATE: ").append(LocalDate.now().format(DMY)).append("</td></tr></table><table>");
        for (int i = 0; i < 9; i++) b.append("<tr><td>").append(head(heads[i])).append("</td><td>").append(cell(info[i])).append("</td></tr>");
        b.append("</table><table><tr>");
        for (int i = 9; i < 16; i++) b.append("<td>").append(head(heads[i])).append("</td>");
        b.append("</tr>");
        long received = 0;
        for (LocalDate due : paid(x)) {
            if (due.isBefore(from) || due.isAfter(to)) continue;
            long premium = num(x[PREMIUM]), gst = Math.round(premium * (ChronoUnit.YEARS.between(date(x[DOC]), due) == 0 ? 0.045 : 0.0225));
            received += premium + gst;
            String[] row = {due.format(DMY), due.format(DMY), "R" + x[NO].substring(5) + due.format(DateTimeFormatter.BASIC_ISO_DATE),
                    "" + premium, "" + gst, "0", "" + (premium + gst)};
            b.append("<tr>");
            for (String c : row) b.append("<td>").append(cell(c)).append("</td>");
            b.append("</tr>");
        }
        return b.append("</table><table></table><table><tr><td>Total premium received in ").append(year).append("-").append(year + 1)
                .append(": Rs. ").append(received).append("</td></tr></table>").toString();
    }

    /** The policy's status as a JPEG picture whose comment segment carries the same status as a PDF. */
    byte[] status(String[] x) {
        LocalDate next = next(x);
        String[] lines = {"Policy Status as on " + LocalDate.now().format(DMY), "Policy Number: " + x[NO], "Name: " + x[NAME],
                "Plan / Term: " + x[PLAN] + " / " + x[TERM], "Sum Assured: " + x[SA], "Mode / Premium: " + x[MODE] + " / " + x[PREMIUM],
                "Date of Commencement: " + x[DOC], "Next Premium Due: " + (next == null ? "Fully paid" : next.format(DMY)),
                "Status: " + (x[FUP].isEmpty() ? "In Force" : "Lapsed"), "Maturity Date: " + maturity(x).format(DMY)};
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document document = new Document();
        try {
            PdfWriter.getInstance(document, pdf);
            document.open();
            for (String line : lines) document.add(new Paragraph(line));
        } catch (com.lowagie.text.DocumentException e) {
            throw new IllegalStateException(e);
        }
        document.close();
        // Both come from the one request showPolData.do, which the status screen shows as a picture and the
        // status view keeps as a PDF. A JPEG reader skips the comment after the JFIF header; a PDF reader
        // finds the header near the start, counts its offsets from there and finds startxref repeated at
        // the end of the file.
        byte[] image = jpeg(picture(lines, 420, 30 + 24 * lines.length, 16)), doc = pdf.toByteArray();
        String tail = new String(doc, StandardCharsets.ISO_8859_1);
        tail = tail.substring(tail.lastIndexOf("startxref"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int app0 = 4 + ((image[4] & 0xFF) << 8 | image[5] & 0xFF);
        out.write(image, 0, app0);
        out.write(0xFF);
        out.write(0xFE);
        out.write((doc.length + 2) >> 8);
        out.write((doc.length + 2) & 0xFF);
        out.write(doc, 0, doc.length);
        out.write(image, app0, image.length - app0);
        byte[] end = ("\n" + tail).getBytes(StandardCharsets.ISO_8859_1);
        out.write(end, 0, end.length);
        return out.toByteArray();
    }

    // ---- public site: branch and doctor locators ----

    Reply site(String path, Map<String, String> p) {
        String base = "/LICEPS/portlets/visitor/";
        switch (path) {
            case "/LICEPS/portlets/visitor/OfficeLocator/OfficeLocatorController.jpf":
                return locatorForm("Office Locator", "getBranchesByCity.do", "{actionForm.city}");
            case "/LICEPS/portlets/visitor/DoctorLocator/begin.do":
                return locatorForm("Doctor Locator", "getDoctorsList.do", "{actionForm.station}");
            case "/LICEPS/portlets/visitor/OfficeLocator/getBranchesByCity.do":
            case "/LICEPS/portlets/visitor/DoctorLocator/getDoctorsList.do":
                boolean office = path.startsWith(base + "Office");
                if (!forms.remove(v(p, "as_fid"))) return page("Locator", "<p>Your session has expired. Please search again.</p>");
                String place = v(p, office ? "{actionForm.city}" : "{actionForm.station}").trim();
                List<String[]> found = new ArrayList<>();
                for (String[] r : data.get(office ? "branches" : "doctors")) {
                    if (r[office ? 5 : 0].equalsIgnoreCase(place)) {
                        found.add(office ? new String[] {r[1], r[2], r[3], r[4], r[5], r[6], r[7], r[0]} : new String[] {r[1], r[2], r[3], r[4], r[0], r[5], r[6]});
                    }
                }
                if (found.isEmpty()) {
                    return page("Locator", office ? "<p>" + cell("No branch office found in " + StandInServer.esc(place) + ".") + "</p>"
                            : "<p>No doctor found at " + StandInServer.esc(place) + ".</p>");
                }
                if (office) return page("Locator", table(found, false));
                StringBuilder b = new StringBuilder();
                for (String[] r : found) for (String c : r) b.append("<label class=\"displayTableData\">").append(c).append("</label><br>");
                return page("Locator", b.toString());
        }
        return Reply.NOT_FOUND;
    }

    Reply locatorForm(String title, String action, String field) {
        String token = String.format("%016x", random.nextLong());
        forms.add(token);
        return page(title, "<form method=\"post\" action=\"" + action + "\"><input type=\"hidden\" name=\"as_fid\" value=\"" + token
                + "\"><input name=\"" + field + "\"></form>");
    }

    // ---- policy arithmetic ----

    static List<LocalDate> dues(String[] x) {
        int months = x[MODE].equals("Monthly") ? 1 : x[MODE].equals("Quarterly") ? 3 : x[MODE].equals("Half-Yearly") ? 6 : 12;
        List<LocalDate> dues = new ArrayList<>();
        for (int k = 0; k < Integer.parseInt(x[PPT]) * 12 / months; k++) dues.add(date(x[DOC]).plusMonths((long) k * months));
        return dues;
    }

    /** Premiums paid: all due by today, or those before the first unpaid one. */
    static List<LocalDate> paid(String[] x) {
        List<LocalDate> paid = new ArrayList<>();
        LocalDate limit = x[FUP].isEmpty() ? LocalDate.now().plusDays(1) : date(x[FUP]);
        for (LocalDate due : dues(x)) if (due.isBefore(limit)) paid.add(due);
        return paid;
    }

    static List<LocalDate> unpaid(String[] x) {
        List<LocalDate> unpaid = new ArrayList<>();
        for (LocalDate due : dues(x)) if (!due.isBefore(date(x[FUP])) && !due.isAfter(LocalDate.now())) unpaid.add(due);
        return unpaid;
    }

    static LocalDate next(String[] x) {
        for (LocalDate due : dues(x)) if (x[FUP].isEmpty() ? due.isAfter(LocalDate.now()) : !due.isBefore(date(x[FUP]))) return due;
        return null;
    }

    static LocalDate maturity(String[] x) { return date(x[DOC]).plusYears(Integer.parseInt(x[TERM])); }

    static long years(String[] x) { return ChronoUnit.YEARS.between(date(x[DOC]), LocalDate.now()); }

    static LocalDate nextBirthday(LocalDate dob) {
        LocalDate today = LocalDate.now(), next = dob.withYear(today.getYear());
        return next.isBefore(today) ? next.plusYears(1) : next;
    }

    // ---- small helpers ----

    String[] find(String table, int column, String value) {
        for (String[] r : data.get(table)) if (r[column].equals(value)) return r;
        return null;
    }

    static String[] pick(List<String[]> policies, String no) {
        for (String[] x : policies) if (x[NO].equals(no)) return x;
        return null;
    }

    static String v(Map<String, String> p, String key) { return StandInServer.v(p, key); }

    static long num(String s) { return s.matches("\\d+") ? Long.parseLong(s) : 0; }

    static LocalDate date(String s) { return LocalDate.parse(s, DMY); }

    static String cell(String s) { return "<span class=\"displayTableData\">" + s + "</span>"; }

    static String head(String s) { return "<span class=\"displayTableHeading\">" + s + "</span>"; }

    /** Rows of displayTableData cells; with serial, the first cell of each row is its number. */
    static String table(List<String[]> rows, boolean serial) {
        StringBuilder b = new StringBuilder("<table>");
        for (int i = 0; i < rows.size(); i++) {
            b.append("<tr>");
            for (int j = 0; j < rows.get(i).length; j++) b.append("<td>").append(cell(serial && j == 0 ? "" + (i + 1) : rows.get(i)[j])).append("</td>");
            b.append("</tr>");
        }
        return b.append("</table>").toString();
    }

    /** The portal's frame: empty layout tables ahead of the portlet's own. */
    static String layout(int tables) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tables; i++) b.append("<table class=\"portalLayout\"></table>");
        return b.toString();
    }

    static Reply page(String title, String body) {
        return StandInServer.html(title, "<h1>" + title + "</h1>\n" + body);
    }

    static BufferedImage picture(String[] lines, int width, int height, int size) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x1A237E));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 10, 10 + size + i * (size + 8));
        g.dispose();
        return img;
    }

    static byte[] jpeg(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpeg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
