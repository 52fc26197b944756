<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Terms and Conditions</title></head>
<body>
<h1>Terms and Conditions</h1>
<p>This app reads the Contacts, Leads and opportunity Contacts of the Salesforce org you sign in to,
and copies them into your phone's contacts when you ask it to. It sends nothing anywhere else.</p>
<p>Synced contacts are kept in their own group on the phone; Unsync removes exactly that group's
contacts. Contacts that you made yourself are left alone.</p>
<p>The app is provided as is, without warranty of any kind. You are responsible for the data that you
copy into your phone and for keeping your phone and its PIN safe.</p>
</body>
</html>
